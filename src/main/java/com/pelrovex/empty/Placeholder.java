package com.pelrovex.empty;

/**
 * No-op placeholder class.
 */
public class Placeholder {
}

/*
 * Declares an empty ServiceContract implementation marked with the ServiceImpl annotation.
 */
package service;

import com.razerdp.annotations.modules.ServiceImpl;

import app.lifecycle.share.event.module.service.ServiceContract;

@ServiceImpl
public class PayServiceImpl implements ServiceContract {

}

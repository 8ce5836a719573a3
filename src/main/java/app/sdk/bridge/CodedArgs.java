/*
 * Pairs an integer code with a varargs argument array, readable through the getters or public
 * fields.
 */
package app.sdk.bridge;

public class CodedArgs {

    public int code;

    public Object[] args;

    public CodedArgs(int code, Object... args){
        this.code = code;
        this.args = args;
    }

    public int getCode() {
        return code;
    }

    public Object[] getArgs() {
        return args;
    }
}

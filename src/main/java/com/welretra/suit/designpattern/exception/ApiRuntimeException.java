/*
 * Unchecked exception that carries a message, a numeric code and an arbitrary payload object; only
 * the code has a getter.
 */
package com.welretra.suit.designpattern.exception;

public class ApiRuntimeException extends RuntimeException{
    Object data;
    int code;

    public ApiRuntimeException(String msg,Object data,int code){
        super(msg);
        this.data = data;
        this.code = code;
    }

    public int getCode(){
        return code;
    }
}

/*
 * Checked exception for a null callback listener, offering the usual message and cause
 * constructors of Exception.
 */
package com.telvato.exception;

public class CallbackListenerNullPointException extends Exception {

	private static final long serialVersionUID = 4353789701285045570L;

	public CallbackListenerNullPointException(){
		super();
	}
	
	public CallbackListenerNullPointException(String msg){
		super(msg);
	}
	
	public CallbackListenerNullPointException(String msg,Throwable throwable){
		super(msg,throwable);
	}
	
	public CallbackListenerNullPointException(Throwable throwable){
		super(throwable);
	}

}

/*
 * Checked exception for an argument of the wrong type. getSDK throws and catches it at once when
 * its first argument is neither a String nor an Activity.
 */
package com.telvato.exception;

public class ArgsTypeErrorException extends Exception{
	private static final long serialVersionUID = -13373093290054918L;

	public ArgsTypeErrorException(){
		super();
	}
	
	public ArgsTypeErrorException(String msg){
		super(msg);
	}
	
	public ArgsTypeErrorException(String msg,Throwable throwable){
		super(msg,throwable);
	}
	
	public ArgsTypeErrorException(Throwable throwable){
		super(throwable);
	}
}

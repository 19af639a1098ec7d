package com.game.sdk.reconstract.base;

import java.io.Serializable;

/**
 * Holds a status flag, error number and text, and a payload of type T.
 */
public class BaseResult<T> implements Serializable {
	private static final long serialVersionUID = 1L;
	public boolean status;
	public String firstNum;
	public int errorno;
	public String errortext;
	public T data;
}

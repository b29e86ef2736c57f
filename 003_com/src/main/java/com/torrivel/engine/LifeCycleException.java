package com.torrivel.engine;

/**
 * Checked exception for start failures; it keeps its own cause chain in nextException instead of
 * the standard cause.
 */
public class LifeCycleException extends Exception
{

	/** 예외 발생 원인 */
	private Exception nextException;

	public Exception getNextException()
	{
		return nextException;
	}

	/**
	 * Constructs a <code>LifeCycleException</code> object with a reason.
	 *
	 * @param reason a description of the exception
	 */
	public LifeCycleException(String reason)
	{
		super(reason);
	}

	/**
	 * Constructs a <code>LifeCycleException</code> object with a detail message and
	 * the exception which caused this <code>LifeCycleException</code>
	 * object to be thrown.
	 *
	 * @param reason the <code>String</code> containing a description of the
	 * reason of exception
	 * @param exception the <code>Exception</code> that caused this
	 *                      <code>LifeCycleException</code> object to be thrown
	 */
	public LifeCycleException(String reason, Exception exception)
	{
		super(reason);

		this.nextException = exception;
	}

	/**
	 * Constructs a <code>LifeCycleException</code> object without a reason.
	 */
	public LifeCycleException()
	{
		super();
	}

	/**
	 * Adds an <code>Exception</code> object at the end of the
	 * chain.
	 *
	 * @param ex the new <code>Exception</code> element to be added
	 * to this chain
	 */
	public synchronized boolean setNextException(Exception ex)
	{
		// Follows the chain until it reaches an exception with no nested exception, or one that is
		// not a LifeCycleException.
		Exception cause = this;

		while (cause instanceof LifeCycleException && ((LifeCycleException) cause).nextException != null)
			cause = ((LifeCycleException) cause).nextException;

		// Appending fails and returns false when the end of the chain is a foreign exception,
		// because its cause field cannot be set.
		if (cause instanceof LifeCycleException)
		{
			((LifeCycleException) cause).nextException = ex;
			return true;
		}
		else
			return false;
	}

	/**
	 * Adds only the direct nested exception's toString; anything deeper shows up only as far as
	 * that exception's own message includes it.
	 */
	public String getMessage()
	{
		if (nextException == null)
		{
			return super.getMessage();
		}
		else
		{
			return super.getMessage()
				+ ";\n  nested exception is: \n\t"
				+ nextException.toString();
		}
	}

}

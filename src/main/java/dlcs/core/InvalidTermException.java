/*
 * Unchecked exception for an invalid term, with or without a message.
 */
package dlcs.core;

public class InvalidTermException extends RuntimeException
{
	public InvalidTermException()
	{
		super();

	}

	public InvalidTermException(String message)
	{
		super(message);

	}

}

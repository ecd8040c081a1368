/*
 * Exception for a line that fails validation, keeping its source representation.
 */
package dlcs.core;

public class InvalidRLineException extends InvalidRDLCSException
{

	public InvalidRLineException(String message, Representation source)
	{
		super(message, source);
	}
}

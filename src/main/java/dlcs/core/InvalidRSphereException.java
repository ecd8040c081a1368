/*
 * Exception for a sphere that fails validation, keeping its source representation.
 */
package dlcs.core;

public class InvalidRSphereException extends InvalidRDLCSException
{

	public InvalidRSphereException(String message, Representation source)
	{
		super(message, source);
	}
}

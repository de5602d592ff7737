/*
 * Lets a caller start or stop an algorithm and poll its progress and status.
 */
package obvetia.util;

public interface AlgorithmManager
{
	void start();
	void stop();
	double getAdvancement();
	String getMessage();
	boolean isFinished();
}

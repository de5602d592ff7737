/*
 * Controls a timed, step-based animation that can be started, restarted and stopped.
 */
package obvetia.gview.animate;

public interface Animator {

	void start();
	
	void restart();
	
	void stop();
	
	boolean isFinished();
	
	int getNbSteps();
	
	int getDuration();
	
	void setNbSteps(int steps);
	
	void setDuration(int duration);
	
}

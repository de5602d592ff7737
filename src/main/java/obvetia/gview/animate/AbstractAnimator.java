/*
 * Runs a fixed number of animation steps driven by a Swing timer. Each tick calls processStep with
 * steps 0 to n-1, with hooks at the first step and at the end. stop and restart only set flags
 * that the next tick acts on. A restart resets to step 0 without stopping the timer, and a stop
 * ends the animation on the following tick.
 */
package obvetia.gview.animate;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Timer;

public abstract class AbstractAnimator implements
		Animator {

	private int steps;
	private int duration;
	private Timer timer;
	private boolean restartAsked;
	private boolean stopAsked;
	private int curStep;
	
	public AbstractAnimator(int nbSteps, int duration) {
		this.steps = nbSteps;
		this.duration = duration;
		timer = new Timer(0, new AnimationListener());
		// With coalescing off, queued ticks are not merged, so no step is skipped.
		timer.setCoalesce(false);
		timer.setRepeats(true);
		updateDelay();
	}
	
	public void start() {
		if (!timer.isRunning()) {
			timer.start();
			restartAsked = false;
			stopAsked = false;
			curStep = 0;
		}
	}
	
	public void restart() {
		if (!timer.isRunning())
			start();
		else
			restartAsked = true;
	}
	
	public void stop() {
		stopAsked = true;
	}
	
	public boolean isFinished() {
		return !timer.isRunning();
	}
	
	public int getNbSteps() {
		return steps;
	}
	
	public int getDuration() {
		return duration;
	}
	
	public void setNbSteps(int steps) {
		this.steps = steps;
		updateDelay();
	}
	
	public void setDuration(int duration) {
		this.duration = duration;
		updateDelay();
	}
	
	private void updateDelay() {
		// This uses integer division: 50 steps over 500 ms gives a 10 ms delay. The step count
		// must not be zero.
		timer.setDelay(duration / steps);
	}

	protected abstract void processStep(int step);
	
	protected void animationStarted(int step) {}
	
	protected void animationEnded(int step) {}
	
	private class AnimationListener implements ActionListener {

		public void actionPerformed(ActionEvent e) {
			// With n steps, ticks 1 to n process steps 0 to n-1, and tick n+1 stops the timer and
			// calls animationEnded with n. A restart does not call animationStarted again.
			if (curStep >= steps) {
				timer.stop();
				animationEnded(curStep);
			} else if (stopAsked) {
				timer.stop();
				animationEnded(curStep);
			} else if (restartAsked) {
				restartAsked = false;
				curStep = 0;
				processStep(curStep++);
			} else if (curStep == 0){
				animationStarted(curStep);
				processStep(curStep++);
			} else {
				processStep(curStep++);
			}
		}

	}
}

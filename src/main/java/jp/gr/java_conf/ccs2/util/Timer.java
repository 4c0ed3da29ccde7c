package jp.gr.java_conf.ccs2.util;

import java.util.Enumeration;
import java.util.Vector;

/**
 * 一定間隔でリスナーを呼び出すタイマー。
 */
public class Timer implements Runnable {

	protected int interval;
	protected Vector listeners = new Vector();
	/**
	 * When true, run fires one time after a single interval and then ends.
	 */
	protected boolean once = false;
	protected Caller caller = new Caller();
	protected Thread thread;
	/**
	 * Volatile, so a stop from another thread is seen by the timer loop.
	 */
	protected volatile boolean exit = false;
	private boolean late = false;

	public Timer(TimerListener l, int interval) {
		this.interval = interval;
		addTimerListener(l);
	}

	public Timer(TimerListener l, int interval, boolean once) {
		this.interval = interval;
		addTimerListener(l);
		this.once = once;
	}

	public void addTimerListener(TimerListener l) {
		listeners.addElement(l);
	}

	public void removeTimerListener(TimerListener l) {
		listeners.removeElement(l);
	}

	public void removeAllTimerListener() {
		listeners.removeAllElements();
	}

	public void setInterval(int i) {
		interval = i;
	}

	public int getInterval() {
		return interval;
	}

	public void startTimer() {
		// Cleared before the thread starts, so a stopTimer right after this call is kept.
		exit = false;
		thread = new Thread(this);
		thread.start();
	}

	public void stopTimer() {
		finish();
	}

	public void finish() {
		exit = true;
	}

	private final void invoke() {
		// Listeners run on a fresh thread so a slow listener does not delay the sleep loop. The
		// round counts as working from here, so the next tick cannot start a second one.
		caller.setWorking(true);
		new Thread(caller).start();
	}
	
	private final void sleep() {
		try { 
			Thread.sleep(interval); 
		} catch(InterruptedException e) {
			System.out.println("interrupted...");
		}
	}
	
	public void run() {
		if (once) {
			sleep();
			invoke();
			return;
		}
		while (!exit) {
			sleep();
			// A tick is skipped, not queued, while the previous listener round is still running.
			if (!caller.isWorking()) {
				invoke();
			} 
			else if (!late) {
				System.out.println("CPU doesn't catch up with your work.");
				// The warning prints at most once per Timer, since late is never cleared.
				late = true;
			}
		}
	}

	class Caller implements Runnable {
		boolean working = false;
		synchronized boolean isWorking() { return working; }
		synchronized void setWorking(boolean working) { this.working = working; }
		public void run() {
			// The listener Vector is enumerated unsynchronized; edits during a tick may disturb
			// the walk.
			try {
				for (Enumeration e = listeners.elements(); e.hasMoreElements(); )
					((TimerListener)e.nextElement()).goodMorning();
			} finally {
				// Cleared even when a listener throws, so later ticks still call the listeners.
				setWorking(false);
			}
		}
	}

	public static void main(String[] args) {
		Timer t = new Timer(new TimerListener() {
			int time = 0;
			public void goodMorning() {
				time += 100;
				System.out.println("time!  : " + time);
			}
		}, 100);
		t.startTimer();
	}
}

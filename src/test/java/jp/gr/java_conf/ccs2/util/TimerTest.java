package jp.gr.java_conf.ccs2.util;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * Timer calls its listeners every interval until it is stopped.
 */
public class TimerTest {

	static class Counter implements TimerListener {
		/**
		 * Written by the timer thread and read by the test thread.
		 */
		volatile int count = 0;
		boolean fail;
		Counter(boolean fail) { this.fail = fail; }
		public void goodMorning() {
			count++;
			if (fail) throw new IllegalStateException("tick " + count);
		}
	}

	@Test
	public void stopRightAfterStartIsKept() throws Exception {
		Counter c = new Counter(false);
		Timer t = new Timer(c, 10);
		t.startTimer();
		t.stopTimer();
		// Twenty intervals, so a lost stop would show many ticks.
		Thread.sleep(200);
		// at most the tick whose sleep had begun
		assertTrue("ticks: " + c.count, c.count <= 1);
	}

	@Test
	public void aListenerThatThrowsIsCalledAgainOnLaterTicks() throws Exception {
		Counter c = new Counter(true);
		Timer t = new Timer(c, 10);
		t.startTimer();
		// More than one call shows that a throwing listener does not end the timer.
		Thread.sleep(300);
		t.stopTimer();
		assertTrue("ticks: " + c.count, c.count > 1);
	}
}

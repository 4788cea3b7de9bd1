/*
 * Checks three rules the table relies on. A held Lock blocks a second lock() until some caller
 * unlocks. Setting down a free Fork changes nothing. Two threads changing different panel flags at
 * once never lose each other's updates.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.junit.Test;

public class RulesTest {

	@Test
	public void heldLockMakesSecondLockWaitUntilAnyCallerUnlocks() throws Exception {
		Lock lock = new Lock();
		lock.lock();
		Thread second = new Thread(() -> {
			try {
				lock.lock();
			} catch (InterruptedException e) {}
		});
		second.start();
		// wait() inside lock() leaves the thread WAITING; unlock() from the main thread wakes it.
		TestPanel.await(() -> second.getState() == Thread.State.WAITING);
		assertEquals(Thread.State.WAITING, second.getState());
		lock.unlock();
		second.join(60000);
		assertFalse(second.isAlive());
		// taken again by the second caller
		assertTrue(lock.isLocked());
	}

	@Test
	public void settingDownAFreeForkDoesNothing() {
		Fork fork = new Fork(1);
		fork.setDown();
		assertTrue(fork.isAvailable());
		fork.grab();
		assertFalse(fork.isAvailable());
		// A second setDown on a free fork leaves it available.
		fork.setDown();
		fork.setDown();
		assertTrue(fork.isAvailable());
	}

	@Test
	public void flagsChangedByTwoThreadsAtOnceAreNotLost() throws Exception {
		TestPanel panel = new TestPanel();
		ExecutorService pool = Executors.newFixedThreadPool(2);
		// Each worker toggles only its own flag 200000 times; a change lost between the two would
		// show as a thread reading its own bit wrong.
		Future<Boolean> first = pool.submit(() -> losesOwnFlag(panel, panel.flags[0]));
		Future<Boolean> second = pool.submit(() -> losesOwnFlag(panel, panel.flags[1]));
		pool.shutdown();
		assertFalse(first.get());
		assertFalse(second.get());
	}

	/** only this thread touches the flag, so it must see each of its own changes */
	private static boolean losesOwnFlag(TestPanel panel, int flag) throws Exception {
		for (int i = 0; i < 200000; i++) {
			panel.setFlag(flag);
			if ((panel.state() & flag) == 0) {return true;}
			panel.removeFlag(flag);
			if ((panel.state() & flag) != 0) {return true;}
		}
		return false;
	}
}

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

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
		fork.setDown();
		fork.setDown();
		assertTrue(fork.isAvailable());
	}
}

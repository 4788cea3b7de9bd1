/**
 * Wraps a Lock as a fork. isAvailable reports whether it is unlocked, and grab locks it. setDown
 * unlocks only when locked. If grab is interrupted, the thread's interrupt flag is set again.
 */
public class Fork {

      Lock lock = new Lock();
      int flag;

	  public Fork( int f) {
	    flag = f;
	  }

	  public boolean isAvailable() {
	    return !lock.isLocked();
	  }

      public void grab() {
        try {
    	  lock.lock();
    	}
    	catch(InterruptedException e) {
			e.printStackTrace();
			Thread.currentThread().interrupt();
    	}
      }

	  public void setDown() {
	    if(lock.isLocked()) {
	  	  lock.unlock();
	    }
	  }

}

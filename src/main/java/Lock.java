/**
 * A lock that one holder takes and any caller frees, so a reset may set down a fork that
 * another thread picked up.
 */
public class Lock {

      private boolean isLocked = false;

      public synchronized void lock() throws InterruptedException {
        while(isLocked) {
          wait();
        }
        isLocked = true;
      }

      public synchronized void unlock() {
        isLocked = false;
        notify();
      }

      public synchronized boolean isLocked() {
        return isLocked;
      }

}

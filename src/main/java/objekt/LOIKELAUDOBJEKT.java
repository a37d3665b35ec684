/*
 * Serializable holder for an object array. The constructor goes through SatiUksused, which stores
 * the array reference itself.
 */
package objekt;

import java.io.Serializable;

public class LOIKELAUDOBJEKT implements Serializable {
    
        private Object[] m_arrUksus;
        
        public LOIKELAUDOBJEKT(Object[] ob) {
            
            SatiUksused(ob);
        }
        
	public Object[] TooUksused() {
		
		return m_arrUksus;
	}
        
        public void SatiUksused(Object[] ob) {
            
            m_arrUksus = ob;
        }
}

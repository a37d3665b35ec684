/*
 * Pairs a display name with a code string. LoendRenderer shows the name as text and chooses the
 * icon from the code; both fields are freely settable.
 */
package objekt;

public class LoendBoks {
    
    private String m_strNimi;
    private String m_strKood;
    
    public LoendBoks(String strNimi, String strKood) {
  
        m_strNimi = strNimi;
        m_strKood = strKood;
    }
    
    public String TooNimi() {
        
        return m_strNimi;
    }
    
    public void SatiNimi(String strNimi) {
        
        m_strNimi = strNimi;
    }
    
    public String TooKood() {
        
        return m_strKood;
    }
    
    public void SatiKood(String strKood) {
        
        m_strKood = strKood;
    }
}

package noot;

import java.awt.Dimension;

import javax.swing.WindowConstants;

import raam.RaamAken;

public class Noodid {
    
public static void main(String args[]) {

    RaamAken Noodid = new RaamAken();
    
    //seob sulgemise nupu külge
    Noodid.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
    
    //Set the frame size
    Noodid.setPreferredSize(new Dimension(900, 760));
   

    //Place the frame at the center of the screen
    Noodid.pack();
    // Centring comes after pack so it uses the packed size from the 900 by 760 preferred size.
    Noodid.setLocationRelativeTo(null);
    //Show the frame
    Noodid.setVisible(true);
    
}
}

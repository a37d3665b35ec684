/*
 * Wraps one LOIKELAUDOBJEKT so that it can be placed on an AWT Clipboard, offering it under a
 * single custom DataFlavor. Printing to standard output marks each flavor query and each loss of
 * clipboard ownership.
 */
package objekt;

import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;

// Lõikelaua objekt
public class VALITUDOBJEKT implements Transferable, ClipboardOwner
{
	/**
	 * The flavor is static and shared by every instance, and its representation class is
	 * LOIKELAUDOBJEKT, so a receiver gets back the wrapped object itself.
	 */
	public static DataFlavor m_dfNoodid = new DataFlavor(LOIKELAUDOBJEKT.class, "Data flavor");
	private LOIKELAUDOBJEKT m_ValitudObjekt;

	public VALITUDOBJEKT(LOIKELAUDOBJEKT ValitudObjekt)
	{
		m_ValitudObjekt = ValitudObjekt;
	}

	/* Toetatud DataFlavor tüübid */
	public DataFlavor[] getTransferDataFlavors()
	{
		System.out.println("getTransferDataFlavors");
		return new DataFlavor[] { m_dfNoodid };
	}

	/* Kas DataFlavor on toetatud */
	public boolean isDataFlavorSupported(DataFlavor flavor)
	{
		return m_dfNoodid.equals(flavor);
	}

	/**
	 * The meat of transferable, this routine returns
	 * the real data.
	 */
	public synchronized Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException
	{
		// Any other flavor, plain text included, is refused with UnsupportedFlavorException.
		if (isDataFlavorSupported(flavor))
			return m_ValitudObjekt;
		else
			throw new UnsupportedFlavorException(m_dfNoodid);
	}

	// ClipboardOwner
	public void lostOwnership(Clipboard clipboard, Transferable transferable)
	{
		System.out.println("MyObjectSelection: Lost ownership");
	}

}

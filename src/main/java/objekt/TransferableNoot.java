package objekt;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;

public class TransferableNoot implements Transferable
{
	/* Toetatud DataFlavor tüübid: lohistatav objekt ja string */
	protected static DataFlavor obFlavor = new DataFlavor(LOHISTAMISOBJEKT.class, "Objekt");
	/**
	 * A single static array shared by all instances and returned as is, so writing into it changes
	 * it everywhere.
	 */
	protected static DataFlavor[] supportedFlavors = {obFlavor, DataFlavor.stringFlavor};

	/* Lohistatav objekt */
	LOHISTAMISOBJEKT m_LOB;

	/* Meetod */
	public TransferableNoot(LOHISTAMISOBJEKT lob)
	{
		/* Noot */
		m_LOB = lob;
	}

	/* Massiiv toetatud DataFlavor tüüpide tagastamiseks */
	public DataFlavor[] getTransferDataFlavors()
	{
		return supportedFlavors;
	}

	/* Tagastab true, kui toetatakse otsitavat MIME tüüpi */
	public boolean isDataFlavorSupported(DataFlavor flavor)
	{
		// Only these two flavors are accepted, and getTransferData throws for any other.
		if (!flavor.equals(obFlavor) && !flavor.equals(DataFlavor.stringFlavor))
			return false;
		return true;
	}

	/* Tagastab lohistatud objekti soovitud tüübina */
	public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException
	{
		/* Lohistatav objekt */
		if (flavor.equals(obFlavor))
			return m_LOB;

		/* Tekstina */
		else if (flavor.equals(DataFlavor.stringFlavor))
			return m_LOB.toString();

		/* Kõik muu on tundmatu */
		else
			throw new UnsupportedFlavorException(flavor);
	}
}

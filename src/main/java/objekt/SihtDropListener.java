package objekt;

import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetAdapter;
import java.awt.dnd.DropTargetDropEvent;

import raam.Elemendid;

/* Noodijoonestiku paneel paletist lohistatud objektide vastuvõtjana */
public class SihtDropListener extends DropTargetAdapter
{
	/* Elementide aken */
	private Elemendid m_cElemendid;

	/* Meetod */
	public SihtDropListener(Elemendid elemendid)
	{
		/* Paneel saab lohistamise sihiks */
		m_cElemendid = elemendid;
		new DropTarget(elemendid, DnDConstants.ACTION_COPY, this, true);
	}

	/* Lohistatud objekt kukutati paneelile */
	public void drop(DropTargetDropEvent event)
	{
		try
		{
			/* Ainult paleti objekt võetakse vastu */
			if (event.isDataFlavorSupported(TransferableNoot.obFlavor))
			{
				event.acceptDrop(DnDConstants.ACTION_COPY);
				LOHISTAMISOBJEKT lob = (LOHISTAMISOBJEKT)event.getTransferable().getTransferData(TransferableNoot.obFlavor);
				m_cElemendid.Lohistamine(lob, event.getLocation());
				event.dropComplete(true);
			}
			else
				event.rejectDrop();
		}
		catch (Exception e)
		{
			event.dropComplete(false);
		}
	}
}

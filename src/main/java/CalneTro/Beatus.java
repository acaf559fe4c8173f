package CalneTro;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * The store is opened in the constructor, before the splash thread starts.
 */
public class Beatus extends MIDlet  {

	public Display display = null;
	
	Thread splashThread;
	public GameMenuCanvas menu = null;

	private SplashScreen splash = null;
	int state = 0;
	public static final int SLOT_SCORE = 0;
	public static final int SLOT_LEVEL = 1;
	public RecordStore recordStore = null;
	private int lastValue;
	/**
	 * The constructor loads the high score and level reached from the record store
	 * and starts the splash screen thread.
	 */
	public Beatus() {
		openStores();
		startSplash();
	}
	/**
	 * Record IDs are slot + 1 because record store IDs start at 1. Other slot values write nothing
	 * but still reload the high score, and store errors are ignored.
	 */
	public void saveValue(RecordStore recordStore, int theValue,int record) {
		/**
		 * First build the byte array out of theValue.
		 */
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(baos);
		try {
			// Four bytes, the same layout readValue reads back with readInt.
			dos.writeInt(theValue);
		} catch (IOException e) {
		}
		byte[] input = baos.toByteArray();
		/**
		 * Store the record now target is 2=level 1=score
		 */
		try {
			if (record == SLOT_SCORE) {
				recordStore.setRecord(SLOT_SCORE + 1, input, 0, input.length);
			} else if (record == SLOT_LEVEL) {
				recordStore.setRecord(SLOT_LEVEL + 1, input, 0, input.length);
			}
		} catch (RecordStoreException e) {
		}
		/**
		 * Reload the high score.
		 */
		Settings.highScore = readValue(recordStore, SLOT_SCORE + 1);
	}
	/**
	 * Open the record store, append two default records and then read the
	 * stored high score and level reached.
	 */
	private void openStores() {
		try {
			recordStore = RecordStore.openRecordStore("BDSTORES", true);
			// Runs on every start, but only records 1 and 2 are ever read or written, so those
			// hold the values kept between runs.
			appendRecord(recordStore, 0);// best Score
			appendRecord(recordStore, 0);// Level
			Settings.highScore = readValue(recordStore, SLOT_SCORE + 1);
			Settings.levelReached = readValue(recordStore, SLOT_LEVEL + 1);
		} catch (RecordStoreException e) {
		}
	}
	public void showMenu()
	{
		menu = new GameMenuCanvas(this , 6 , Settings.MENU_ITEMS );
		System.out.println("....Cargando Menu....");
	}
	public void appendRecord(RecordStore target,int theValue){
		/**
		 * First build the byte array out of theValue.
		 */
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(baos);
		try {
			dos.writeInt(theValue);
		} catch (IOException e) {
		}
		byte[] input = baos.toByteArray();
	
		/**
		 * Append the value as a new record.
		 */
		try {
			target.addRecord(input, 0, input.length);
		} catch (RecordStoreException e) {
		}
	}
	
	private void startSplash() {
		splash = new SplashScreen(this);
		splashThread = new Thread(splash);
		splashThread.start();
	}
	/**
	 * @param target
	 *            Record store to read from.
	 * @param recordID
	 *            The recordID of the record to read.
	 * @return the stored value, or the last value read if it could not be read
	 */
	public int readValue(RecordStore target, int recordID) {
		/**
		 * Open a baInput for reading the record.
		 */
		ByteArrayInputStream bais;
		try {
			byte[] recData = target.getRecord(recordID);
			/**
			 * Set the byte input array. Convert the byte array into int.
			 */
			bais = new ByteArrayInputStream(recData);
			DataInputStream dis = new DataInputStream(bais);
			try {
				lastValue = dis.readInt();
			} catch (IOException e) {
			}
		} catch (RecordStoreException e) {
		}
		// lastValue is shared across calls. A failed read returns whatever the previous call read,
		// or 0 if nothing was read yet.
		return lastValue;
	}
	protected void destroyApp(boolean unconditional) {
	}
	protected void pauseApp() {
	}
	public void setScreen(Displayable nextDisplayable) {
		display.setCurrent(nextDisplayable);
	}
	
	protected void startApp() throws MIDletStateChangeException {
		// startApp can run again after a pause, so the display is fetched only once.
		if (display == null) {
			display = Display.getDisplay(this);
		}
		setScreen(splash);
	}
}

package CalneTro;

import java.util.Enumeration;
import java.util.Hashtable;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;

/**
 * A sound player class that uses the Hashtable player container.
 * Each names Player instance is stored for playback with the Mobile API.
 *
 */
public final class SoundPlayer implements PlayerListener {

    /**
     * The game's Hashtable container for the loaded sounds.
     */
    private Hashtable players = new Hashtable();

    /**
     * The game's current Player instance.
     */
    private Player m_player = null;

    /**
     * The state of the sound control (on/off).
     */
    private boolean soundOn = true;

    /**
     * Default constructor.
     */
    public SoundPlayer() {

    }

    /**
     * Loads a sound with the given name.
     *
     * @param name     Name of the sound to load.
     * @param filename The filename of the sound to load.
     * @return True, if sound was loaded.
     */
    public boolean load(String name, String filename) {
        Player p = null;
        try {
            // Load the sound file
            p = Manager.createPlayer(getClass().getResourceAsStream(filename), "audio/midi");

            p.realize();
            p.addPlayerListener(this);

            // Add to the Hashtable
            players.put(name, p);
        } catch (Exception e) {
            closePlayer(p);
            p = null;
        }
        return (p != null);
    }

    /**
     * Returns true if the sound is turned on.
     *
     * @return True, if sound if on.
     */
    public final boolean isSoundOn() {
        return soundOn;
    }

    /**
     * Closes the requested Player out of the container
     * and frees it up.
     *
     * @param p The Player to be freed.
     */
    private void closePlayer(Player p) {
        if (p != null)
            p.close();
    }

    /**
     * Unloads (frees) the requested sound.
     */
    public void unload(String name) {
        // Remove the player and close it
        Player p = (Player) players.remove(name);

        // If a player was removed then close it
        if (p != null)
            closePlayer(p);
    }

    /**
     * Plays the requested, loaded sound.
     *
     * @param name      The names of the sound.
     * @param loopCount Number of times the sound should play.
     */
    public final void play(String name, int loopCount) {
        // If the sound is off then don't play anything
        if (soundOn == false)
            return;

        // Get the player
        Player p = (Player) players.get(name);
        if (p == null)
            return;

        try {

            // Rewind to the beginning
            if (p.getMediaTime() > 0)
                p.setMediaTime(0);

            // Start the player up
            p.setLoopCount(loopCount);
            p.start();
            m_player = p;
        } catch (Exception e) {
        }
    }

    /**
     * Stops the playback of the current Player.
     */
    public final void stop() {
        if (m_player != null && m_player.getState() == Player.STARTED) {
            try {
                m_player.stop();
            } catch (Exception e) {
            }
        }
        m_player = null;
    }

    /**
     * Toggles the state of the sound (on/off).
     *
     * @return The toggled state of the sound control.
     */
    public final boolean toggleSound() {
        soundOn = !soundOn;
        if (soundOn == false) {
            stop();
        }
        return soundOn;
    }

    public final void playerUpdate(Player player, String string, Object object) {
    }

    public final Enumeration getNames() {
        return players.keys();
    }
}

/*
 * Plays short sounds on a background thread that wakes every 20 ms, so callers never wait on media
 * calls. A caller only posts a resource name and priority through play. The thread takes that
 * request while state is 1 and clears it. It then either builds a new WAV player from the resource
 * stream (streaming mode) or starts a player looked up in the cache table by resource name.
 * setState pauses (2) or stops (0) the loop and halts a started player, and shutdown sets 0 and
 * then joins the thread.
 */
package start;

import java.io.InputStream;
import java.util.Hashtable;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;

// Our helper class that simplifies playing sounds.
public final class SoundPlayer implements Runnable, PlayerListener {
    private Thread thread; // The thread that plays our sounds.
    /**
     * Loop state: 1 plays requests, 2 keeps the thread alive but leaves requests waiting, 0 makes
     * run exit.
     */
    private byte state;

    private Hashtable cache = new Hashtable();
    private Player player;
    /**
     * Time in milliseconds of the last start, used by both play and run for their 300 ms spacing
     * between starts.
     */
    private long lastStart = 0;
    private boolean enabled = true;
    /**
     * Written by the caller's thread in play and read and cleared by the sound thread in run; null
     * or empty means no request.
     */
    private String pendingResource = null;
    /**
     * Priority of the waiting request; run resets it to 0 when it takes the request, so while a
     * sound plays a new request competes against 0 unless another one is already queued.
     */
    private byte pendingPriority = 0;
    /**
     * Chooses the path in run: true builds a fresh player per request, false reuses players from
     * the cache table.
     */
    private boolean streaming = false;

    public SoundPlayer() {
        // Set before the thread starts so the first pass of run does not see 0 and exit.
        state = 1; // running
        thread = new Thread(this);
        thread.start();
    }

    // Stops the thread and waits for it to finish.
    public final void shutdown() {
        setState(0); // stopped
        // Blocks until run next checks state, which can take up to one 20 ms sleep plus any player
        // start already in progress.
        try { thread.join(); } catch (Exception e) {}
    }

    // Allows you to set whether sound is enabled or not.
    public final boolean isEnabled() {
        return this.enabled;
    }
    public final void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    // Allows the thread to keep running or not; pausing or stopping also stops the current sound.
    public final void setState(int state) {
        // A paused state leaves pendingResource in place, so the last request plays once state
        // returns to 1.
        this.state = (byte)state;

        // Pausing (2) or stopping (0) also halts the current sound, but only while it is STARTED.
        if ((this.state == 2 || this.state == 0) && player != null) {
            if (player.getState() == Player.STARTED) {
                try { player.stop(); } catch (Exception e) {}
            }
        }
    }

    public final void setStreaming(boolean streaming) {
        this.streaming = streaming;
    }

    /**
     * While a sound is STARTED, lower priorities are dropped and an equal priority is dropped
     * within 300 ms of the last start. For example, with pendingPriority 0 after a start, a
     * priority 0 request 100 ms later is ignored, while a priority 1 request replaces it. When
     * nothing is playing, every call overwrites the waiting request.
     */
    public final void play(String resource, byte priority) {
        if (player != null && player.getState() == Player.STARTED) {
            if (priority < pendingPriority) return;

            if (priority == pendingPriority) {
                if (Math.abs(System.currentTimeMillis() - this.lastStart) < 300)
                    return;
            }
        }

        pendingResource = resource;
        pendingPriority = priority;
    }

    // Closes and stops a given player.
    private static void closePlayer(Player p) {
        if (p != null) {
            try {
                p.stop();
                p.close();

            } catch (Exception e) {
            }
        }
    }


    // Implemented from PlayerListener.
    public final void playerUpdate(Player player, String event, Object eventData) {
        // At end of media the player is stepped down one state at a time, rechecking its state
        // before each call so each call matches the state reached. The parameter hides the field,
        // so the field may still point at this closed player, and the next start closes it again
        // inside closePlayer's catch.
        if (event == PlayerListener.END_OF_MEDIA) {
            try {
                if (player != null) {
                    if (player.getState() == Player.STARTED) player.stop();
                    if (player.getState() == Player.PREFETCHED) player.deallocate();
                    if (player.getState() == Player.REALIZED || player.getState() == Player.UNREALIZED) player.close();
                }
            } catch (Exception e) {}
        }
    }

    // Implemented from runnable.
    public final void run() {
        while(true) {
            if (state == 0) break;

            // Only the running state consumes requests; an empty name is skipped without being
            // cleared.
            if (state == 1 && pendingResource != null && pendingResource.length() > 0) {
                // The request is copied and cleared before the slow player work, so a play() made
                // meanwhile queues a new request rather than being overwritten here.
                String resource = pendingResource;
                pendingResource = null;
                pendingPriority = 0;

                if (streaming) {
                    // Plays a sound by creating a fresh player and streaming it from a resource.
                    InputStream in = null;
                    Player newPlayer = null;
                    if (this.enabled) {
                        try {
                            in = this.getClass().getResourceAsStream(resource);
                            // The stream is always handed to the player as WAV audio.
                            newPlayer = Manager.createPlayer(in, "audio/x-wav");
                            newPlayer.addPlayerListener(this);

                            // Recorded before start so play's 300 ms window counts from this
                            // request even if start then fails.
                            lastStart = System.currentTimeMillis();

                            // Both branches close the previous player before starting the new one,
                            // so at most one streamed player stays open.
                            if (player != null && player.getState() == Player.STARTED) {
                                closePlayer(player);
                                player = newPlayer;

                                player.start();
                            }
                            else {
                                // A stopped or finished player is closed too.
                                closePlayer(player);
                                player = newPlayer;
                                player.start();
                            }
                        } catch (Exception e) {
                            // After a failure the player field still refers to the closed player;
                            // a later request closes it again harmlessly.
                            closePlayer(newPlayer);
                            closePlayer(player);
                        } finally {
                            if (in != null) try { in.close(); } catch (Exception e) {}
                        }
                    }
                } else {
                    // Plays a sound by reusing a cached player.
                    if (this.enabled) {
                        if (cache.containsKey(resource)) {
                            // A cached request arriving within 300 ms of the last start is
                            // discarded, since it was already cleared above.
                            if (Math.abs(System.currentTimeMillis() - this.lastStart) >= 300) {
                                lastStart = System.currentTimeMillis();
                                try {
                                    Player newPlayer = (Player)cache.get(resource);

                                    if (player != null && player.getState() == Player.STARTED) {
                                        // The old player is only stopped, not closed, so it stays
                                        // in the cache for reuse; if the same player is requested
                                        // again it is started without a stop.
                                        if (newPlayer != player) player.stop();
                                        player = newPlayer;

                                        player.start();
                                    }
                                    else {
                                        player = newPlayer;
                                        player.start();
                                    }
                                } catch (Exception e) {}
                            }
                        }
                    }
                }
            }

            // The 20 ms sleep sets how soon a request or a state change is noticed.
            try { Thread.sleep(20); }
            catch (InterruptedException e) {}
        }
    }


}

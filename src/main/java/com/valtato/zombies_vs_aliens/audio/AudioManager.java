/*
 * Plays short sound samples and looping music on one background thread. Callers queue PlayItem
 * requests in the shared playBuffer with playSample or loopSample. Every 100 ms run drains the
 * queue and puts each item into a ring of three player slots, closing the player that held that
 * slot. Looped items restart through playerUpdate when their media ends, and stopNextLoop carries
 * a stop request from stopPlayer to a looped item that has not started yet.
 */
package com.valtato.zombies_vs_aliens.audio;

import com.valtato.zombies_vs_aliens.Main;

import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;

public class AudioManager extends Thread implements PlayerListener {

    private static boolean audioEnabled = true;
    private static final int MAX_PLAYERS = 3;
    /**
     * Static fields initialise in text order, so the thread is started only in the static block
     * below, after playBuffer exists.
     */
    private static AudioManager instance = new AudioManager();
    private static final Vector playBuffer = new Vector();
    private boolean stopNextLoop = false;

    static {
        instance.start();
    }
    /**
     * Ring of player slots; index names the slot the next started item takes, so the fourth item
     * started replaces the first.
     */
    private PlayItem[] players = new PlayItem[MAX_PLAYERS];
    private int index = 0;
    private PlayItem music;

    public static AudioManager getInstance() {
        return instance;
    }

    public void stopAll() {
        for (int i = 0; i < players.length; i++) {
            if (players[i] != null) {
                stop(players[i].getPlayer());
            }
        }
    }

    public void stopPlayer(String id) {
        // The flag is set before the slot search so that a looped item still waiting in the queue
        // is stopped by run right after it starts.
        stopNextLoop = true;
        for (int i = 0; i < players.length; i++) {
            if (players[i] != null) {
                if (players[i].filename.equals(id)) {
                    stop(players[i].getPlayer());
                }
            }

        }
    }

    public void stop(Player player) {
        // The player stays unset when creating it failed
        if (player == null) {
            return;
        }
        if (player.getState() == Player.STARTED) {

            try {
                player.stop();
            } catch (Exception e) {
            }
        }
        player.close();
    }

    public void playerUpdate(Player player, String event, Object eventData) {
        // Only looped items register this listener, so only they rewind to zero and start again
        // when their media ends.
        if (event.equals(PlayerListener.END_OF_MEDIA)) {
            try {
                player.setMediaTime(0);
                player.start();
            } catch (MediaException ex) {
                ex.printStackTrace();
            }
        }
    }

    public void run() {
        while (true) {
            if (audioEnabled) {
                PlayItem[] new_items = null;
                Enumeration e = null;
                // The queue is copied and emptied under the lock, and the player work happens
                // outside it, so callers adding samples are not held up.
                synchronized (playBuffer) {
                    new_items = new PlayItem[playBuffer.size()];
                    e = playBuffer.elements();
                    for (int i = 0; i < playBuffer.size(); i++) {
                        new_items[i] = (PlayItem) e.nextElement();
                    }
                    playBuffer.removeAllElements();
                }
                for (int j = 0; j < new_items.length; j++) {
                    PlayItem item = new_items[j];
                    // Example: with all three slots full and index at 1, the next item closes the
                    // player in slot 1, takes slot 1 and moves index to 2.
                    if (players[index] != null) {
                        stop(players[index].getPlayer());
                    }

                    players[index] = item;

                    index++;
                    if (index >= MAX_PLAYERS) {
                        index = 0;
                    }

                    // If one item fails, the error is printed and the loop goes on with the next
                    // item; the failed item keeps its slot.
                    try {
                        // The sample path is resolved on the classpath. Samples are decoded as MP3.
                        InputStream is = AudioManager.class.getResourceAsStream(item.getFilename());
                        item.setPlayer(Manager.createPlayer(is, "audio/mp3"));
                        item.getPlayer().start();
                        if (item.looped) {
                            item.getPlayer().addPlayerListener(this);
                            // A pending stopPlayer request cancels this loop just after it starts,
                            // and clearing the flag lets later loops play.
                            if (stopNextLoop) {
                                item.getPlayer().stop();
                                stopNextLoop = false;
                            }
                        }
                    } catch (IOException ex) {
                        ex.printStackTrace();
                    } catch (MediaException ex) {
                        ex.printStackTrace();
                    } catch (RuntimeException ex) {
                        ex.printStackTrace();
                    }
                }
            }
            try {
                Thread.sleep(100);
            } catch (InterruptedException ex) {
                ex.printStackTrace();
            }
        }
    }

    public boolean loopSample(String filename) {
        // Clearing the flag first keeps an earlier stopPlayer call from cancelling this new loop.
        stopNextLoop = false;
        PlayItem playItem = new PlayItem(filename, true);

        synchronized (playBuffer) {
            // The request is dropped, though true is still returned, when three items are already
            // waiting.
            if (playBuffer.size() < MAX_PLAYERS) {
                playBuffer.addElement(playItem);
            }
        }
        return true;
    }

    public void playSample(String filename) {
        PlayItem playItem = new PlayItem(filename, false);

        synchronized (playBuffer) {
            playBuffer.addElement(playItem);
            // Oldest requests are discarded so that at most two stay waiting: with two queued, a
            // third is added and the first is removed.
            while (playBuffer.size() >= MAX_PLAYERS) {
                playBuffer.removeElementAt(0);
            }
        }
    }

    public static void setAudioEnabled(boolean audioEnabled) {
        synchronized (playBuffer) {
            playBuffer.removeAllElements();
        }
        AudioManager.audioEnabled = audioEnabled;
    }

    public static boolean isAudioEnabled() {
        return audioEnabled;
    }

    public void setMusic(String path) {
        Main.logln("AudioManager.setMusic(filename)");
        Main.indent++;
        // Only the path is used: playMusic queues it as a looped sample, and stopMusic stops the
        // slots with that filename.
        music = new PlayItem(path, true);
        Main.indent--;
    }

    public void playMusic() {
        Main.logln("AudioManager.playMusic()");
        Main.indent++;
        if (music != null) {
            loopSample(music.getFilename());
        }
        Main.indent--;
    }

    public void stopMusic() {
        Main.logln("AudioManager.stopMusic()");
        Main.indent++;
        if (music != null) {
            stopPlayer(music.getFilename());
        }
        Main.indent--;
    }

    private class PlayItem {

        public Player player;
        public String filename;
        public boolean looped;

        public PlayItem(String filename, boolean loop) {
            this.filename = filename;
            this.looped = loop;
        }

        public String getFilename() {
            return filename;
        }

        public Player getPlayer() {
            return player;
        }

        public void setPlayer(Player player) {
            this.player = player;
        }
    }

}

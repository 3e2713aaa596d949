/*
 * Plays the game through the shared MicroEmulator host as a player would, by tapping layers and
 * giving soft key commands, then checks views, pixels and fields read by reflection. Every test
 * begins on the menu, reached by fromTheMenu, and the tests run in name order against the one
 * MIDlet, so a test sees any score or state that earlier tests left. Helpers find the battle GUI,
 * tap one player's unit buttons, poll the audio manager's players for the looped music, and read
 * the game loop thread's stack to tell its own pause from other waits.
 */
package com.valtato.zombies_vs_aliens;

import static com.valtato.zombies_vs_aliens.Emulator.*;
import static org.junit.Assert.*;

import com.valtato.tools.ReadFile;
import com.valtato.zombies_vs_aliens.audio.AudioManager;
import com.valtato.zombies_vs_aliens.components.Button;
import com.valtato.zombies_vs_aliens.components.Multistar;
import com.valtato.zombies_vs_aliens.engine.Engine;
import com.valtato.zombies_vs_aliens.engine.Resources;
import com.valtato.zombies_vs_aliens.game.Game;
import com.valtato.zombies_vs_aliens.game.LevelData;
import com.valtato.zombies_vs_aliens.tools.GameSaver;
import com.valtato.zombies_vs_aliens.tools.ImageHelper;
import com.valtato.zombies_vs_aliens.tools.Shaker;
import com.valtato.zombies_vs_aliens.units.Base;
import com.valtato.zombies_vs_aliens.units.Explosion;
import com.valtato.zombies_vs_aliens.units.HpBar;
import com.valtato.zombies_vs_aliens.units.Unit;
import com.valtato.zombies_vs_aliens.views.HelpView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Layer;
import javax.microedition.lcdui.game.LayerManager;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.rms.RecordStore;

import org.junit.Before;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * The game played from the menu of the one running MIDlet, as a player plays it.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class PlayFromTheMenuTest {

    private static final String MUSIC = "/sound/music.mp3";

    private final Resources res = Resources.getInstance();

    @Before
    public void fromTheMenu() {
        start();
        // Up to three BACK commands take whatever view a previous test left back to the menu; the
        // bound makes a view that ignores BACK fail at the next assertion instead of looping.
        for (int i = 0; i < 3 && view() != view("menuView"); i++) {
            command("BACK");
        }
        assertSame(view("menuView"), view());
    }

    @Test
    public void startShowsTheMenuAndLoopsTheMusic() {
        Object menu = view();
        for (String name : new String[] {"playSingle", "playMultiplayer", "soundButton", "aboutButton",
                "helpButton", "exitButton"}) {
            Layer button = (Layer) field(menu, name);
            assertTrue(name, button.isVisible());
            // Each menu button must lie wholly inside the 320 x 240 screen.
            assertTrue(name, button.getX() >= 0 && button.getX() + button.getWidth() <= 320
                    && button.getY() >= 0 && button.getY() + button.getHeight() <= 240);
        }
        // The menu paints level 0's 320 x 200 splash, so a pixel near the left edge matches the
        // image loaded at that size.
        Image splash = ImageHelper.getInstance().loadImage("/game/level0.jpg", 320, 200);
        assertEquals(rgb(splash, 5, 100), pixel(5, 100));
        // The label's top left pixel is painted at 160, 60 of the screen.
        assertEquals(rgb(res.getLabel(), 0, 0), pixel(160, 60));
        // The audio thread takes the music on its own, so its looped item is polled for rather
        // than expected at once.
        await("the music", 5000, () -> !musicItems().isEmpty());
    }

    @Test
    public void aboutShowsNameVersionAndVendor() {
        tap(layer(view(), "aboutButton"));
        Object about = view("aboutView");
        assertSame(about, view());
        assertEquals("Game v 1.0.0", field(about, "titleText"));
        assertEquals("Developer: Studio", field(about, "developerText"));
        assertEquals("info@studio.example", field(about, "emailText"));
        boolean textPainted = false;
        Image screen = screen();
        // Scans the band right of x 85 and between y 35 and 80 for one pure white pixel, which is
        // the about text over the splash.
        for (int y = 35; y < 80 && !textPainted; y++) {
            for (int x = 85; x < 320 && !textPainted; x++) {
                textPainted = rgb(screen, x, y) == 0xFFFFFF;
            }
        }
        assertTrue("white text over the splash", textPainted);
        tap(layer(about, "backToMenu"));
        assertSame(view("menuView"), view());
    }

    @Test
    public void helpShowsHelpTextWrappedToTheScreen() {
        tap(layer(view(), "helpButton"));
        assertSame(view("helpView"), view());
        String[] rows = (String[]) staticField(HelpView.class, "helpText");
        assertTrue(rows.length > 1);
        StringBuffer joined = new StringBuffer();
        for (int i = 0; i < rows.length; i++) {
            // Each wrapped row fits in 310 of the 320 pixels.
            assertTrue(rows[i], HelpView.DEFAULT_FONT.stringWidth(rows[i]) <= 310);
            joined.append(i == 0 ? "" : " ").append(rows[i]);
        }
        // Joining the rows with single spaces gives back the file's text, so the wrap breaks only
        // at spaces and loses no words.
        assertEquals(ReadFile.getInstance().readFileAlt("/help.txt"), joined.toString());
        tap(layer(view(), "backToMenu"));
        assertSame(view("menuView"), view());
    }

    @Test
    public void soundButtonMutesAndUnmutesOnTheMenuAndInABattle() {
        Layer sound = layer(view(), "soundButton");
        checkSoundToggle(sound);
        startLevelOne(layer(view(), "playSingle"));
        // The battle GUI holds the same sound button layer as the menu, so one toggle state covers
        // both.
        assertSame(sound, field(gui(), "soundButton"));
        checkSoundToggle(sound);
    }

    private void checkSoundToggle(Layer sound) {
        List music = musicItems();
        tap(sound);
        assertFalse(AudioManager.isAudioEnabled());
        // Compares the off image's pixel 1, 1 with the colour at the middle of the muted button.
        assertEquals(rgb(res.soundOff, 1, 1), painted(sound));
        // Copies the players array before a sample is queued while muted, so a rocket item found
        // later that is not in this copy came from that queue.
        List earlier = Arrays.asList(((Object[]) field(AudioManager.getInstance(), "players")).clone());
        AudioManager.getInstance().playSample("/sound/rocket.mp3");
        tap(sound);
        assertTrue(AudioManager.isAudioEnabled());
        assertEquals(rgb(res.soundOn, 1, 1), painted(sound));
        // Unmuting starts the looped music again as a new item.
        awaitNewMusic(music);
        // Gives the audio thread time to take a queued sample before the players are checked.
        sleep(300);
        for (Object item : (Object[]) field(AudioManager.getInstance(), "players")) {
            assertFalse("a sample queued while muted is dropped",
                    item != null && !earlier.contains(item) && "/sound/rocket.mp3".equals(field(item, "filename")));
        }
    }

    @Test
    public void levelPickShowsOpenAndLockedLevels() {
        tap(layer(view(), "playSingle"));
        Object pick = view("levelPickView");
        assertSame(pick, view());
        Button[] levels = (Button[]) field(pick, "levelPickButton");
        Multistar[] stars = (Multistar[]) field(pick, "tristars");
        assertEquals(15, levels.length);
        for (int n = 1; n <= 15; n++) {
            // Level n is open when it is the first or level n - 1 has a saved score above 0; the
            // scores depend on the tests run before this one.
            boolean open = n == 1 || GameSaver.getInstance().getLevelScore(n - 1) > 0;
            assertEquals("level " + n, open, field(levels[n - 1], "enabled"));
            assertEquals(3, ((Sprite[]) field(stars[n - 1], "stars")).length);
        }
        Sprite firstStar = ((Sprite[]) field(stars[0], "stars"))[0];
        int score = GameSaver.getInstance().getLevelScore(1);
        // The first level's first star shows the on image only when level 1 has a score.
        assertEquals(rgb(ImageHelper.loadCached(score > 0 ? Multistar.starOnPath : Multistar.starOffPath,
                10, 10), 1, 1), painted(firstStar));
        Button locked = levels[14];
        // The locked level 15 paints the grey 30 pixel button image, and tapping it keeps the
        // level pick view.
        assertEquals(rgb(Resources.getLevelButtonGreyImage(30), 1, 1), painted(locked));
        tap(locked);
        assertSame(pick, view());
        tap(layer(pick, "backToMenu"));
        assertSame(view("menuView"), view());
    }

    @Test
    public void singlePlayerBattleEndsInVictoryAndSavesTheScore() throws Exception {
        Object game = startLevelOne(layer(view(), "playSingle"));
        assertFalse(Game.multiplayer);
        Sprite playerBase = (Sprite) field(game, "lightBaseSprite");
        Sprite alienBase = (Sprite) field(game, "darkBaseSprite");
        // The engine's level 1 is LevelData's level 0, so its first and last waypoints give the x
        // of the player's base and of the alien base.
        LevelData.setCurrentLevelNumber(0);
        int last = LevelData.getWaypointsLength() - 1;
        assertEquals(LevelData.getWaypointAtIndex(0)[0], playerBase.getRefPixelX());
        assertEquals(LevelData.getWaypointAtIndex(last)[0], alienBase.getRefPixelX());
        // Level 1 uses background pack 0, which fills the top of the game area.
        assertEquals(rgb(res.getBackground(0), 160, 5), rgb(screen(), 160, 5));

        Base alienBaseHp = (Base) field(game, "darkBaseExplosion");
        boolean aliensCame = false, hpBars = false, explosions = false, shaken = false, imageFollows = false;
        Layer victory = layer(gui(), "victory");
        // The battle gets 90 seconds; each frame sleeps 20 ms, and every tenth frame taps the
        // first player's visible unit buttons.
        long end = System.currentTimeMillis() + 90000;
        for (int frame = 0; !victory.isVisible(); frame++) {
            assertTrue("timed out waiting for the victory", System.currentTimeMillis() < end);
            if (frame % 10 == 0) {
                tapVisibleUnitButtons(0, 5);
            }
            // Each flag stays true once its effect has been seen in any frame.
            aliensCame |= !Unit.alienSide.isEmpty();
            hpBars |= !HpBar.hpbarsActive.isEmpty();
            explosions |= !Explosion.explosionsActive.isEmpty();
            int hp = alienBaseHp.getHp();
            // The base starts at 30 hp, so a hit that leaves it under 30 counts only while the
            // shaker's x magnitude is not 0.
            shaken |= hp < 30 && Shaker.getInstance().magnitudeX != 0;
            if (hp == 20 || hp == 10) {
                int painted = painted(alienBase);
                // At 20 or 10 hp the alien base paints image hp / 10, that is 2 or 1; hp is read
                // again, so a hit between the two reads leaves the flag unchanged.
                imageFollows |= hp == alienBaseHp.getHp() && painted == rgb(res.getDarkBaseImage(hp / 10), 1, 1);
            }
            sleep(20);
        }
        assertTrue("aliens spawn by themselves", aliensCame);
        assertTrue("units show hp bars", hpBars);
        assertTrue("missiles explode", explosions);
        assertTrue("a hit shakes the view", shaken);
        assertTrue("the alien base shows its remaining score", imageFollows);
        Multistar stars = (Multistar) field(gui(), "tristar");
        assertTrue(stars.isVisible());
        LayerManager units = (LayerManager) field(game, "gameLayerManager");
        // Dead units leave the layer manager shortly after the battle, until its size equals the
        // units alive on both sides.
        await("dead units off the game layer", 5000,
                () -> units.getSize() == Unit.zombieSide.size() + Unit.alienSide.size());

        int score = GameSaver.getInstance().getLevelScore(1);
        assertTrue(score >= 1 && score <= 3);
        RecordStore achievements = RecordStore.openRecordStore("Achievements", false);
        // Record 1 of the Achievements store holds the level number 1 and its score as two bytes.
        assertArrayEquals(new byte[] {1, (byte) score}, achievements.getRecord(1));
        achievements.closeRecordStore();

        tap(layer(gui(), "continueButton"));
        // Continue after a victory moves on to level 2 in the same game view, with the result
        // hidden.
        assertEquals(2, field(engine(), "currentLevelPlayed"));
        assertSame(game, view());
        assertFalse(victory.isVisible());
    }

    @Test
    public void pauseResumeAndTheAfterBattleButtons() {
        Object game = startLevelOne(layer(view(), "playSingle"));
        Layer pause = layer(gui(), "pauseButton");
        Layer[] overlay = {layer(gui(), "backToMenuButton"), layer(gui(), "replayButton"),
                layer(gui(), "continueButton")};
        // Pause shows the three overlay buttons and a second tap hides them; continue also resumes
        // a paused battle.
        tap(pause);
        assertPaused(true, overlay);
        tap(pause);
        assertPaused(false, overlay);
        tap(pause);
        tap(overlay[2]);
        assertPaused(false, overlay);

        Layer defeat = layer(gui(), "defeat");
        // With no units sent, the aliens win within 90 seconds.
        await("the defeat", 90000, defeat::isVisible);
        tap(overlay[2]);
        assertEquals("continue after a defeat replays", 1, field(engine(), "currentLevelPlayed"));
        assertFalse(defeat.isVisible());
        assertPaused(false, overlay);
        // Continue after a defeat rebuilds the player's base at its full 30 hp.
        assertEquals(30, ((Base) field(game, "lightBaseExplosion")).getHp());

        Object base = field(game, "darkBaseExplosion");
        tap(pause);
        tap(overlay[1]);
        // Replay builds a new alien base object, so the one read before is no longer the game's.
        assertNotSame("replay restarts the level", base, field(game, "darkBaseExplosion"));
        assertPaused(false, overlay);
        tap(pause);
        tap(overlay[0]);
        assertSame(view("menuView"), view());
    }

    @Test
    public void softKeysPauseTheBattleAndGoBackToTheMenu() {
        startLevelOne(layer(view(), "playSingle"));
        // In a battle BACK pauses and EXIT leaves for the menu; on the about and level pick views
        // each returns to the menu.
        command("BACK");
        assertPaused(true, layer(gui(), "continueButton"));
        command("EXIT");
        assertSame(view("menuView"), view());
        tap(layer(view(), "aboutButton"));
        command("EXIT");
        assertSame(view("menuView"), view());
        tap(layer(view(), "playSingle"));
        command("BACK");
        assertSame(view("menuView"), view());
    }

    @Test
    public void twoPlayersDecideTheWinnerByTheBaseThatFalls() {
        Object game = startLevelOne(layer(view(), "playMultiplayer"));
        assertTrue(Game.multiplayer);
        Button[] buttons = (Button[]) field(gui(), "buttons");
        // Two players use all ten unit buttons, indexes 5 to 14, which show once the battle is
        // ready.
        await("all ten unit buttons", 10000, () -> {
            for (int i = 5; i < 15; i++) {
                if (!buttons[i].isVisible()) {
                    return false;
                }
            }
            return true;
        });
        // Nobody has tapped yet, so an empty alien side shows that the game spawns no aliens by
        // itself.
        assertTrue("no automatic spawning", Unit.alienSide.isEmpty());

        // Player 1 taps only buttons 5 to 9 until it wins; after continuing to level 2, player 2
        // taps only 10 to 14 until it wins.
        playUntil(layer(gui(), "player1wins"), 0);
        assertTrue(((Multistar) field(gui(), "tristar")).isVisible());
        tap(layer(gui(), "continueButton"));
        assertEquals(2, field(engine(), "currentLevelPlayed"));
        assertTrue(Game.multiplayer);
        assertSame(game, view());
        playUntil(layer(gui(), "player2wins"), 5);
    }

    @Test
    public void hidingPausesTheBattleAndShowingRunsTheLoopAndMusic() {
        startLevelOne(layer(view(), "playSingle"));
        Thread loop = (Thread) field(engine(), "gameThread");
        Display display = Display.getDisplay(Main.getInstance());
        // Showing a form hides the canvas, which pauses the battle and parks the loop.
        display.setCurrent(new Form("call"));
        await("the loop to wait", 5000, () -> waitsInItsPause(loop));
        assertPaused(true, layer(gui(), "continueButton"));
        List music = musicItems();
        // Showing the canvas again lets the loop run and starts the looped music again.
        display.setCurrent(engine());
        await("the loop to run", 5000, () -> !waitsInItsPause(loop));
        awaitNewMusic(music);
    }

    @Test
    public void adBannerFillsTheBottomStrip() {
        // Without the paid marker resource the banner is on and takes the 40 pixel strip below the
        // 200 pixel game area.
        assertNull(Engine.class.getResourceAsStream("/ads/paid.marker"));
        assertEquals(true, staticField(Engine.class, "SHOW_BANNER"));
        Sprite banner = (Sprite) staticField(Engine.class, "bannerSprite");
        assertTrue(banner.isVisible());
        assertEquals(200, banner.getY());
        assertEquals(320, banner.getWidth());
        assertEquals(40, banner.getHeight());
        assertEquals(painted(banner), pixel(160, 220));
        assertEquals(200, Engine.getGameHeight());
    }

    private static Object gui() {
        return field(view("game"), "gameGui");
    }

    private static Layer layer(Object owner, String name) {
        return (Layer) field(owner, name);
    }

    /** Starts level 1 from the menu through the given play button. */
    private static Object startLevelOne(Layer playButton) {
        tap(playButton);
        if (view() == view("levelPickView")) {
            // When a play button leads to level pick, its first button starts level 1.
            tap(((Button[]) field(view(), "levelPickButton"))[0]);
        }
        assertSame(view("game"), view());
        assertEquals(1, field(engine(), "currentLevelPlayed"));
        assertEquals(false, field(engine(), "gamePaused"));
        return view();
    }

    private static void assertPaused(boolean paused, Layer... overlay) {
        assertEquals(paused, field(engine(), "gamePaused"));
        for (Layer button : overlay) {
            assertEquals(paused, button.isVisible());
        }
    }

    /** Taps the visible unit buttons from the given one of the ten, five of them. */
    private static void tapVisibleUnitButtons(int first, int count) {
        Button[] buttons = (Button[]) field(gui(), "buttons");
        for (int i = first; i < first + count; i++) {
            // Buttons 5 to 9 belong to the first player and 10 to 14 to the second, so first 0
            // taps one side and first 5 the other; hidden buttons are skipped.
            if (buttons[5 + i].isVisible()) {
                tap(buttons[5 + i]);
            }
        }
    }

    private static void playUntil(Layer result, int firstButton) {
        long end = System.currentTimeMillis() + 90000;
        while (!result.isVisible()) {
            assertTrue("timed out waiting for the result", System.currentTimeMillis() < end);
            tapVisibleUnitButtons(firstButton, 5);
            // Sleeps 200 ms between rounds of taps, within a 90 second limit.
            sleep(200);
        }
    }

    /** The colour at the middle of the layer, painted on its own. */
    private static int painted(Layer layer) {
        return Emulator.painted(layer, layer.getX() + layer.getWidth() / 2, layer.getY() + layer.getHeight() / 2);
    }

    /** Whether the loop waits in its own pause, rather than in the host's flush or its sleep. */
    private static boolean waitsInItsPause(Thread loop) {
        for (StackTraceElement frame : loop.getStackTrace()) {
            // The first frame outside java.* packages is the loop's own code; WAITING there in run
            // means its own pause, while a sleep gives TIMED_WAITING and the host's flush shows
            // another method.
            if (!frame.getClassName().startsWith("java.")) {
                return loop.getState() == Thread.State.WAITING && frame.getMethodName().equals("run");
            }
        }
        return false;
    }

    /** The looped music items that the audio thread has taken to play. */
    private static List musicItems() {
        List music = new ArrayList();
        for (Object item : (Object[]) field(AudioManager.getInstance(), "players")) {
            // Only looped items for the music file count, so samples played meanwhile are ignored.
            if (item != null && MUSIC.equals(field(item, "filename")) && (Boolean) field(item, "looped")) {
                music.add(item);
            }
        }
        return music;
    }

    private static void awaitNewMusic(List before) {
        // New music means an item missing from the earlier list, so a restart is seen even while
        // the old item remains.
        await("the music again", 5000, () -> !before.containsAll(musicItems()));
    }
}

/*
 * Drives the plug-in through scripted player actions and checks what `look` prints for single
 * blocks. Expected lines follow Block's text form "x y z: typeId [items]", so "0 64 0: 54 [264x3]"
 * is a chest holding three items of id 264, and "0 64 0: 0" is air with no inventory. Before each
 * test the store file is deleted and a fresh server enables the plug-in. `server.stop()` disables
 * it, and `restart()` builds a new server that loads it again. Tests that stop and restart
 * therefore check what the plug-in's store file carries across.
 */
package net.pritato.yneeb.floatingchest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import org.bukkit.Server;
import org.junit.Before;
import org.junit.Test;

/** Plays players' actions on the stand-in server, which loads the plug-in from its plugin.yml. */
public class FloatingChestTest {
	/**
	 * Deleted before every test so no test sees chests saved by another; the unreadable-store test
	 * writes its own bytes here.
	 */
	private static final File DB = new File("plugins/FloatingChest/FloatingChest.db");
	private Server server;

	@Before
	public void start() throws Exception {
		// `delete` just returns false when the file is absent, as on a first run.
		DB.delete();
		restart();
	}

	private void restart() throws Exception {
		// A new Server replaces the static one that Bukkit.getOnlinePlayers reads, so players from
		// before a restart are gone until they join again.
		server = new Server();
		// The test's own class loader must find the plug-in's plugin.yml on the test classpath.
		server.enable(getClass().getClassLoader());
	}

	/** Plays the actions in turn and gives back what the last one printed. */
	private String act(String... actions) throws Exception {
		// With no actions the result is the empty string.
		String out = "";
		for (String action : actions) {
			out = server.act(action);
		}
		return out;
	}

	private void aliceFillsHerChest() throws Exception {
		// Alice joins with the toggle permission, eye at 0 64 0, and toggles her chest on there.
		// The open action reads the words after the coordinates as item id and amount pairs, here
		// 264 and 3. Only the last output is returned, and it is discarded.
		act("join alice floatingchest.toggle", "cmd alice togglechest", "open alice 0 64 0 264 3");
	}

	@Test
	public void toggleSavesTheItemsAndBringsThemBack() throws Exception {
		aliceFillsHerChest();
		assertEquals("0 64 0: 54 [264x3]\n", act("look 0 64 0"));
		act("cmd alice togglechest");
		assertEquals("0 64 0: 0\n", act("look 0 64 0"));
		// The eye's y of 70.5 floors to block 70, so the chest comes back in the eye's block 7 70
		// 7, not where it was put away.
		act("move alice 7 70.5 7", "cmd alice togglechest");
		assertEquals("7 70 7: 54 [264x3]\n", act("look 7 70 7"));
	}

	@Test
	public void chestFollowsThreeBlocksBehindTheEye() throws Exception {
		aliceFillsHerChest();
		// The eye visits blocks x = 0, 1, 2, 3, 3, 4. The expected chest at x = 1 is three steps
		// behind 4 only if the move to 3.9 64.5 0.5, which stays in block 3 64 0, does not count
		// as a step.
		act("move alice 1 64 0", "move alice 2 64 0", "move alice 3 64 0", "move alice 3.9 64.5 0.5", "move alice 4 64 0");
		for (int x = 0; x <= 4; x++) {
			assertEquals(x + " 64 0: " + (x == 1 ? "54 [264x3]" : "0") + "\n", act("look " + x + " 64 0"));
		}
	}

	@Test
	public void onlyTheOwnerOpensTheChest() throws Exception {
		aliceFillsHerChest();
		// Bob has no permissions. The expected line shows his open cancelled and the chest still
		// holding only alice's 264x3, so his 1x5 was never added.
		assertEquals("bob may not open 0 64 0: 54 [264x3]\n", act("join bob", "open bob 0 64 0 1 5"));
		assertTrue(act("open alice 0 64 0").startsWith("alice opens"));
	}

	@Test
	public void nobodyBreaksAFloatingChest() throws Exception {
		aliceFillsHerChest();
		assertTrue(act("break alice 0 64 0").startsWith("alice may not break"));
		assertTrue(act("join bob", "break bob 0 64 0").startsWith("bob may not break"));
		// A chest placed by hand is not the plug-in's. It starts with an empty 27-slot inventory,
		// and bob may break it.
		server.world.getBlockAt(9, 64, 9).setTypeId(54);
		assertEquals("bob breaks 9 64 9: 54 [], which drops\n", act("break bob 9 64 9"));
	}

	@Test
	public void quitPutsTheChestAway() throws Exception {
		aliceFillsHerChest();
		act("quit alice");
		assertEquals("0 64 0: 0\n", act("look 0 64 0"));
		act("join alice floatingchest.toggle", "cmd alice togglechest");
		assertEquals("0 64 0: 54 [264x3]\n", act("look 0 64 0"));
	}

	@Test
	public void itemsOutlastARestart() throws Exception {
		aliceFillsHerChest();
		// After disabling, the block is air, so putting the chests away happens at disable.
		server.stop();
		assertEquals("0 64 0: 0\n", act("look 0 64 0"));
		restart();
		act("join alice floatingchest.toggle", "cmd alice togglechest");
		assertEquals("0 64 0: 54 [264x3]\n", act("look 0 64 0"));
	}

	@Test
	public void onlyPlayersWithThePermissionToggle() throws Exception {
		// The console is refused before any permission check, with a message and a false return.
		assertEquals("console <- §cYou are not a player.\ntogglechest returned false\n", act("cmd console togglechest"));
		assertEquals("bob <- §cYou do not have permission to do this.\ntogglechest returned false\n", act("join bob", "cmd bob togglechest"));
		assertEquals("0 64 0: 0\n", act("look 0 64 0"));
	}

	@Test
	public void anUnreadableStoreStartsEmpty() throws Exception {
		DB.getParentFile().mkdirs();
		// Bytes that are not a store must not stop the plug-in from enabling. The toggle then
		// gives alice an empty chest.
		Files.write(DB.toPath(), "not a store".getBytes());
		restart();
		act("join alice floatingchest.toggle", "cmd alice togglechest");
		assertEquals("0 64 0: 54 []\n", act("look 0 64 0"));
	}

	@Test
	public void aBlockInTheWayIsLeftAndTheChestComesBackAMoveLater() throws Exception {
		aliceFillsHerChest();
		// A type 1 block stands where the chest would go after the move to x = 4. The expected
		// lines show the chest taken away and the block left in place. The next move to x = 5 puts
		// the chest at x = 2.
		server.world.getBlockAt(1, 64, 0).setTypeId(1);
		act("move alice 1 64 0", "move alice 2 64 0", "move alice 3 64 0", "move alice 4 64 0");
		assertEquals("0 64 0: 0\n", act("look 0 64 0"));
		assertEquals("1 64 0: 1\n", act("look 1 64 0"));
		act("move alice 5 64 0");
		assertEquals("2 64 0: 54 [264x3]\n", act("look 2 64 0"));
	}

	@Test
	public void anotherPlayersChestInTheWayKeepsItsItems() throws Exception {
		// Bob's chest sits at 1 64 0 with 1x5 in it, right on alice's path. Her chest must skip
		// that block and must not replace bob's items.
		act("join bob floatingchest.toggle", "move bob 1 64 0", "cmd bob togglechest", "open bob 1 64 0 1 5");
		aliceFillsHerChest();
		act("move alice 1 64 0", "move alice 2 64 0", "move alice 3 64 0", "move alice 4 64 0", "move alice 5 64 0");
		assertEquals("1 64 0: 54 [1x5]\n", act("look 1 64 0"));
		assertEquals("2 64 0: 54 [264x3]\n", act("look 2 64 0"));
	}

	@Test
	public void aChestLeftOutAtTheStopComesBackAfterARestart() throws Exception {
		aliceFillsHerChest();
		server.world.getBlockAt(1, 64, 0).setTypeId(1);
		act("move alice 1 64 0", "move alice 2 64 0", "move alice 3 64 0", "move alice 4 64 0");
		// The stop happens while alice's chest is out of the world because of the blocking block;
		// the restart must still bring her 264x3 back.
		server.stop();
		restart();
		act("join alice floatingchest.toggle", "cmd alice togglechest");
		assertEquals("0 64 0: 54 [264x3]\n", act("look 0 64 0"));
	}

	@Test
	public void afterARestartOthersStillCannotUseAChest() throws Exception {
		aliceFillsHerChest();
		act("join bob floatingchest.toggle", "move bob 5 64 5", "cmd bob togglechest");
		server.stop();
		restart();
		// After reload bob's chest is placed again at 5 64 5. Carol, who has no permissions, must
		// still be refused while bob may open it.
		act("join bob floatingchest.toggle", "move bob 5 64 5", "cmd bob togglechest", "join carol");
		assertTrue(act("open carol 5 64 5").startsWith("carol may not open"));
		assertTrue(act("break carol 5 64 5").startsWith("carol may not break"));
		assertTrue(act("open bob 5 64 5").startsWith("bob opens"));
	}
}

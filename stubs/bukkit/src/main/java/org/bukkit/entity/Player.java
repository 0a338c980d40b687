// Stand-in for the Bukkit API: an online player, with an eye location and the permissions given at join.
package org.bukkit.entity;

import java.util.Set;
import java.util.function.Consumer;
import org.bukkit.Location;
import org.bukkit.command.CommandSender;

public class Player implements CommandSender {
	private final String name;
	private final Set<String> permissions;
	private final Consumer<String> chat;
	private Location eye;

	public Player(String name, Location eye, Set<String> permissions, Consumer<String> chat) {
		this.name = name;
		this.eye = eye;
		this.permissions = permissions;
		this.chat = chat;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public void sendMessage(String message) {
		chat.accept(name + " <- " + message);
	}

	/** Locations here can't be changed, so handing out the one held is as safe as a copy. */
	public Location getEyeLocation() {
		return eye;
	}

	public void setEyeLocation(Location eye) {
		this.eye = eye;
	}

	public boolean hasPermission(String permission) {
		return permissions.contains(permission);
	}
}

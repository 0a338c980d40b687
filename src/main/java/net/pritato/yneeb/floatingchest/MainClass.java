package net.pritato.yneeb.floatingchest;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.block.Chest;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class MainClass extends JavaPlugin{
	
	/**
	 * Static so that the listeners and the command handler share one store. Each enable replaces
	 * it.
	 */
	public static InventoryStorage InventoryArea;
	
	
	@Override
	public void onEnable(){
		getCommand("togglechest").setExecutor(new CommandHandler());
		
		// Relative path, resolved against the server's working directory.
		File f = new File("plugins/FloatingChest/FloatingChest.db");
		//Object Serialization
		if(f.exists()==true){
			try(FileInputStream in = new FileInputStream(f)){
				// Any read failure falls back to an empty store so enabling still succeeds.
				// Locations are transient and load as null.
				InventoryArea = (InventoryStorage)new ObjectInputStream(in).readObject();
			}catch(Exception e){
				InventoryArea = new InventoryStorage();
			}
		}else{
			InventoryArea = new InventoryStorage();
		}
		
		getServer().getPluginManager().registerEvents(new Listeners(), this);
		getLogger().info("FloatingChest v1.1 Enabled!");
	}
	
	@Override
	public void onDisable(){
		//Destroy all chests and write cardboard boxed items to chest file.
		for(int i=0;i!=Bukkit.getOnlinePlayers().length;i++){
			try{
				if(InventoryArea.getByName(Bukkit.getOnlinePlayers()[i].getName()).getEnabled()){							//Don't run if disabled.
					InventoryArea.getByName(Bukkit.getOnlinePlayers()[i].getName()).toggleChest(); //First, so no entry is saved enabled.
					InventoryArea.getByName(Bukkit.getOnlinePlayers()[i].getName()).updateInventory(((Chest) InventoryArea.getByName(Bukkit.getOnlinePlayers()[i].getName()).getLocation(4).getBlock().getState()).getInventory());
					((Chest) InventoryArea.getByName(Bukkit.getOnlinePlayers()[i].getName()).getLocation(4).getBlock().getState()).getInventory().clear();
					InventoryArea.getByName(Bukkit.getOnlinePlayers()[i].getName()).getLocation(4).getBlock().setTypeId(0);
				}
			}catch(Exception e){}
		}
		
		File f = new File("plugins/FloatingChest");
		if(!f.exists()){ //If no directories, make them.
			// FileOutputStream does not create missing parent directories.
			f.mkdirs();
		}
		f = new File("plugins/FloatingChest/FloatingChest.db");
		try(ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(f))){
			out.writeObject(InventoryArea);
		}catch(Exception e){
			e.printStackTrace();
		}
		getLogger().info("FloatingChest v1.1 Disabled!");
	}
	
	public static class CommandHandler implements CommandExecutor{

		@Override
		public boolean onCommand(CommandSender sender, Command command,
				String label, String[] args) {
			//If it is a player, continue, otherwise return false
			if(sender instanceof Player && command.getName().equalsIgnoreCase("togglechest")){
				if(((Player)sender).hasPermission("floatingchest.toggle")){
					PlayerChestInventory pci = MainClass.InventoryArea.getByName(sender.getName());
					// First use. A chest is placed at the eye and the new entry is built from its
					// contents. The entry starts enabled by field default, so no toggle is needed.
					// All four history slots point at the eye, so the chest stays put until the
					// player moves.
					if(pci==null){	//No Inventory
						Location l = ((Player)sender).getEyeLocation();
						l.getBlock().setTypeId(54); //Make chest.
						MainClass.InventoryArea.add(new PlayerChestInventory(((Chest)l.getBlock().getState()).getBlockInventory(), sender.getName())); //Store this chest's inventory for the player
						MainClass.InventoryArea.getByName(sender.getName()).setLocation(l, 1);
						MainClass.InventoryArea.getByName(sender.getName()).setLocation(l, 2);
						MainClass.InventoryArea.getByName(sender.getName()).setLocation(l, 3);
						MainClass.InventoryArea.getByName(sender.getName()).setLocation(l, 4);
					}else if(pci.getEnabled()==false){ //Enabled is false, so turn it on
						Location l = ((Player)sender).getEyeLocation();
						MainClass.InventoryArea.getByName(sender.getName()).setLocation(l, 1);//Fill location history
						MainClass.InventoryArea.getByName(sender.getName()).setLocation(l, 2);
						MainClass.InventoryArea.getByName(sender.getName()).setLocation(l, 3);
						MainClass.InventoryArea.getByName(sender.getName()).setLocation(l, 4);
						l.getBlock().setTypeId(54); //Make chest.
						MainClass.InventoryArea.getByName(sender.getName()).setInventoryToThis(((Chest)l.getBlock().getState()).getBlockInventory()); //Populate Inventory from stored items
						pci.toggleChest(); //Toggle chest enabled
					}else{ //Enabled is true, so set false. Destroy chest
						// Same save, clear, remove order as in the move handler. The entry is
						// disabled first, so it is put away even when no chest stands at slot 4.
						try{
							MainClass.InventoryArea.getByName(sender.getName()).toggleChest();
							MainClass.InventoryArea.update(sender.getName(), ((Chest) MainClass.InventoryArea.getByName(sender.getName()).getLocation(4).getBlock().getState()).getInventory());
							((Chest) MainClass.InventoryArea.getByName(sender.getName()).getLocation(4).getBlock().getState()).getInventory().clear();
							MainClass.InventoryArea.getByName(sender.getName()).getLocation(4).getBlock().setTypeId(0);
						}catch(Exception e){}
					}
					sender.sendMessage("§aFloating Chest toggled.");
					return true;
				}else{
					sender.sendMessage("§cYou do not have permission to do this.");
					return false;
				}
			}else{
				sender.sendMessage("§cYou are not a player.");
				return false;
			}
		}
		
	}
	
}

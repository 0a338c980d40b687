package net.pritato.yneeb.floatingchest;

import org.bukkit.Location;
import org.bukkit.block.Chest;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerQuitEvent;

public class Listeners implements Listener{

	
	@EventHandler
	public void onPlayerMove(PlayerMoveEvent pme){
		Player p = pme.getPlayer();
		if(MainClass.InventoryArea.getByName(p.getName()) == null)
			return;
		if(MainClass.InventoryArea.getByName(p.getName()).getEnabled()){						//Don't run if disabled.
			// Runs on every move event, but the chest only moves when the eye crosses into another
			// block. Small movement inside one block is ignored.
			if(MainClass.InventoryArea.getByName(p.getName()).getLocation(1).getBlockX()!=pme.getPlayer().getEyeLocation().getBlockX() ||
					MainClass.InventoryArea.getByName(p.getName()).getLocation(1).getBlockY()!=pme.getPlayer().getEyeLocation().getBlockY() ||
					MainClass.InventoryArea.getByName(p.getName()).getLocation(1).getBlockZ()!=pme.getPlayer().getEyeLocation().getBlockZ()){
				//Update inventory to cardboardbox storage and destroy the chest.
				try{
					// Items are copied to storage before the chest is emptied and set to air, so
					// removing the block drops nothing and the stored copy survives. Any failure
					// here is swallowed and the history shift still runs.
					MainClass.InventoryArea.getByName(p.getName()).updateInventory(((Chest) MainClass.InventoryArea.getByName(p.getName()).getLocation(4).getBlock().getState()).getInventory());
					((Chest) MainClass.InventoryArea.getByName(p.getName()).getLocation(4).getBlock().getState()).getInventory().clear();
					MainClass.InventoryArea.getByName(p.getName()).getLocation(4).getBlock().setTypeId(0);
				}catch(Exception e){}
				//Realign locations.
				MainClass.InventoryArea.getByName(p.getName()).setLocation(MainClass.InventoryArea.getByName(p.getName()).getLocation(3), 4);
				// Shift oldest first (4 takes 3 before 3 takes 2) so no slot is overwritten before
				// it is copied. Example: after a toggle all four slots hold block P. Then the eye
				// enters A, B, C and D in turn; after D the chest sits at A.
				MainClass.InventoryArea.getByName(p.getName()).setLocation(MainClass.InventoryArea.getByName(p.getName()).getLocation(2), 3);
				MainClass.InventoryArea.getByName(p.getName()).setLocation(MainClass.InventoryArea.getByName(p.getName()).getLocation(1), 2);
				MainClass.InventoryArea.getByName(p.getName()).setLocation(p.getEyeLocation(), 1);
				//Place the chest at location 4 if that block is air.
				if(MainClass.InventoryArea.getByName(p.getName()).getLocation(4).getBlock().getTypeId()==0){
					MainClass.InventoryArea.getByName(p.getName()).getLocation(4).getBlock().setTypeId(54);
					MainClass.InventoryArea.getByName(p.getName()).setInventoryToThis(((Chest) MainClass.InventoryArea.getByName(p.getName()).getLocation(4).getBlock().getState()).getInventory());
					MainClass.InventoryArea.getByName(p.getName()).getLocation(4).getBlock().getDrops().clear();
				}else{ //Another block stands there, so no chest is placed and slot 4 names none of ours.
					MainClass.InventoryArea.getByName(p.getName()).setLocation(null, 4);
				}
			}
		}
	}
	
	@EventHandler
	public void onPlayerLogout(PlayerQuitEvent pqe){
		Player p = pqe.getPlayer();
		// A player with no stored entry has no chest to save.
		if(MainClass.InventoryArea.getByName(p.getName()) == null)
			return;
		if(MainClass.InventoryArea.getByName(p.getName()).getEnabled()){						//Don't run if disabled.
				try{
					// The entry is left disabled, so the next togglechest places a fresh chest. It is
					// disabled first, so this holds even when no chest stands at slot 4 to save.
					MainClass.InventoryArea.getByName(p.getName()).toggleChest();
					MainClass.InventoryArea.getByName(p.getName()).updateInventory(((Chest) MainClass.InventoryArea.getByName(p.getName()).getLocation(4).getBlock().getState()).getInventory());
					((Chest) MainClass.InventoryArea.getByName(p.getName()).getLocation(4).getBlock().getState()).getInventory().clear();
					MainClass.InventoryArea.getByName(p.getName()).getLocation(4).getBlock().setTypeId(0);
				}catch(Exception e){}
		}
	}
	
	@EventHandler
	public void onPlayerInteract(PlayerInteractEvent inf){
		//Make sure player does not access a chest that isn't theirs, whether in this world or another.
		try{
			if(inf.getClickedBlock().getTypeId()==54){
				try{
					Location[] loc = MainClass.InventoryArea.getChestLocations();
					int i;
					boolean isOurs=false;
					// On a match, break leaves i at the matching index. getByPos(i) is only valid
					// because getChestLocations keeps storage order.
					for(i=0;loc.length!=i;i++){
						// The world name is compared too, so equal coordinates in another world do
						// not count as a match.
						// An entry loaded from the store has no location until its owner toggles: no match.
						isOurs = (loc[i]!=null && loc[i].getBlockX()==inf.getClickedBlock().getLocation().getBlockX() && 
								 loc[i].getBlockY()==inf.getClickedBlock().getLocation().getBlockY() &&
								 loc[i].getBlockZ()==inf.getClickedBlock().getLocation().getBlockZ() &&
								 loc[i].getWorld().getName().equals(inf.getClickedBlock().getLocation().getWorld().getName()));
						if(isOurs)
							break;
					}
					if(isOurs==false){
					}else{ //Player clicked on a floating chest.
						if(MainClass.InventoryArea.getByPos(i).getName().equals(inf.getPlayer().getName())){
						return;
						}else{
							// Only players other than the owner are blocked from using the chest.
							inf.setCancelled(true);
						}
					}
				}catch(Exception e){}
			}
		}catch(Exception e){}
	}
	
	@EventHandler
	public void onPlayerBreakBlock(BlockBreakEvent inf){
		//Make sure no player breaks a floating chest, whether in this world or another.
		try{
			if(inf.getBlock().getTypeId()==54){
				try{
					boolean isOurs=false;
					Location[] loc = MainClass.InventoryArea.getChestLocations();
					for(int i=0;loc.length!=i;i++){
						isOurs = (loc[i]!=null && loc[i].getBlockX()==inf.getBlock().getLocation().getBlockX() && 
								loc[i].getBlockY()==inf.getBlock().getLocation().getBlockY() &&
								loc[i].getBlockZ()==inf.getBlock().getLocation().getBlockZ() &&
								loc[i].getWorld().getName().equals(inf.getBlock().getLocation().getWorld().getName()));
						if(isOurs)
							break;
					}
					if(isOurs==false){
					}else{ //Player broke a floating chest.
						// No one can break a floating chest, the owner included.
						inf.setCancelled(true);
					}
				}catch(Exception e){}
			}
		}catch(Exception e){}
	}
	
}

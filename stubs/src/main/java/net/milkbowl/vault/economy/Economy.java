/* Plain stand-in of Vault's economy service, not the real thing: balances kept in memory. */
package net.milkbowl.vault.economy;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.entity.Player;

/** Each player's balance, starting at 0. */
public class Economy {
    private final Map<String, Double> balances = new HashMap<String, Double>();

    public synchronized double getBalance(Player player) {
        Double balance = balances.get(player.getName());
        return balance == null ? 0 : balance;
    }

    public boolean has(Player player, double amount) {
        return getBalance(player) >= amount;
    }

    public synchronized void withdrawPlayer(Player player, double amount) {
        balances.put(player.getName(), getBalance(player) - amount);
    }

    public synchronized void depositPlayer(Player player, double amount) {
        balances.put(player.getName(), getBalance(player) + amount);
    }
}

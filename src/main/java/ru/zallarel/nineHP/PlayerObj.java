/*
 * Mutable record of one player's nickname, life count and balance. The nickname is fixed at
 * construction, and the cached instances in nineHP.PlayersData are changed in place through the
 * setters by the death handler and SyncPlayer.
 */
package ru.zallarel.nineHP;

public class PlayerObj {
    private String nickname;
    private int hp;
    private int balance;

    public PlayerObj(String nickname, int hp, int balance) {
        this.nickname = nickname;
        this.hp = hp;
        this.balance = balance;
    }

    public String getNickname() {
        return this.nickname;
    }

    public int getHP() {
        return this.hp;
    }

    public void setHP(int newHP) {
        this.hp = newHP;
    }

    public int getBalance() {
        return this.balance;
    }

    public void setBalance(int newBalance) {
        this.balance = newBalance;
    }

}

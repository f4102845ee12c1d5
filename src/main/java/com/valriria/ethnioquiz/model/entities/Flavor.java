/*
 * A Parse-backed flavor record. Each accessor reads or writes one named field of the underlying
 * ParseObject: two country objects, a description, a game id, a published flag and a coin count.
 */
package com.valriria.ethnioquiz.model.entities;

import com.parse.ParseClassName;
import com.parse.ParseObject;

@ParseClassName("Flavor")
public class Flavor extends ParseObject {

    public Country getCountry1() {
        // Returns null when the field is unset; otherwise the cast needs the stored object to be a
        // Country.
        return ((Country)getParseObject("country1"));
    }

    public void setCountry1(ParseObject country1) {
        this.put("country1", country1);
    }

    public Country getCountry2() {
        return ((Country)getParseObject("country2"));
    }

    public void setCountry2(ParseObject country2) {
        this.put("country2", country2);
    }


    public String getDescription() {
        return getString("description");
    }

    public void setDescription(String description) {
        this.put("description", description);
    }

    public String getGameId() {
        return getString("game_id");
    }

    public void setGameId(String gameId) {
        this.put("game_id", gameId);
    }

    public boolean isPublished(){
        return getBoolean("published");
    }

    public void setPublished(String published){
        // Boolean.parseBoolean ignores case and yields false for anything but "true", null
        // included.
        this.put("published", Boolean.parseBoolean(published));
    }


    public int getCoins(){
        // Parse's getInt gives 0 when the field is absent.
        return getInt("coins");
    }

    public void setCoins(int coins){
        this.put("coins", coins);
    }

    @Override
    public String toString() {
        return super.toString();
    }

}

/*
 * Holds one game's descriptive fields, filled either by copying from a plugin object through
 * reflective getters or by reading from a Parcel, so it can be passed between Android components.
 * The Parcel layout is direction, id, name, intro, preview count, the preview array when the count
 * is non-zero, icon, then version. Game(Parcel) must read in exactly the order writeToParcel
 * writes.
 */
package com.welvatra.comp.game.adapter.model;

import android.os.Parcel;
import android.os.Parcelable;

public class Game implements Parcelable {

    private int      direction;
    private String   id;
    private String   name;
    private String   intro;
    private String[] perviews;
    private String   icon;
    private String   version;

    public Game() { }

    /**
     * Copies fields from a plugin object by calling its getters reflectively, so that object need
     * not be of this class. A missing getter leaves its field null, or direction 0.
     */
    public Game(Object o) {
        Object direction = Methodinvoke(o, "getDirection", null, null);
        // An int getter's value arrives boxed as Integer; the null from a failed lookup becomes 0.
        setDirection(direction == null ? 0 : (Integer) direction);
        setIcon((String) Methodinvoke(o, "getIcon", null, null));
        setId((String) Methodinvoke(o, "getId", null, null));
        setIntro((String) Methodinvoke(o, "getIntro", null, null));
        setName((String) Methodinvoke(o, "getName", null, null));
        setPerviews((String[]) Methodinvoke(o, "getPerviews", null, null));
        setVersion((String) Methodinvoke(o, "getVersion", null, null));
    }

    /**
     * Looks up a public method on o's runtime class. A null type array means no parameters. Any
     * failure prints the stack trace and yields null, including a missing method, a wrong
     * signature or a null o.
     */
    private Object Methodinvoke(Object o, String name, Class<?>[] cs, Object... ps) {
        Object result = null;
        try {
            result = o.getClass().getMethod(name, cs).invoke(o, ps);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public Game(Parcel source) {
        setDirection(source.readInt());
        setId(source.readString());
        setName(source.readString());
        setIntro(source.readString());
        // A count of 0 leaves perviews null, so an empty array comes back as null. Otherwise the
        // count sizes the array that readStringArray fills.
        int l = source.readInt();
        if(l != 0) {
            String[] s = new String[l];
            source.readStringArray(s);
            setPerviews(s);
        }
        setIcon(source.readString());
        setVersion(source.readString());
    }

    @Override
    public int describeContents() {

        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(getDirection());
        dest.writeString(getId());
        dest.writeString(getName());
        dest.writeString(getIntro());
        // Example: {"a","b"} writes 2 and then the array. A null or empty array writes only 0,
        // matching the check in Game(Parcel).
        int i = getPerviews() == null ? 0 : getPerviews().length;
        dest.writeInt(i);
        if(i != 0) {
            dest.writeStringArray(getPerviews());
        }
        dest.writeString(getIcon());
        dest.writeString(getVersion());
    }



    /**
     * Static creator that the Parcelable contract requires; Android uses it to rebuild Game
     * objects and arrays from a Parcel.
     */
    public static final Parcelable.Creator<Game> CREATOR = new Creator<Game>() {

        @Override
        public Game[] newArray(int size) {
            return new Game[size];
        }

        @Override
        public Game createFromParcel(Parcel source) {
            return new Game(source);
        }
    };

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public int getDirection() {
        return direction;
    }

    public void setDirection(int direction) {
        this.direction = direction;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public String[] getPerviews() {
        return perviews;
    }

    public void setPerviews(String[] perviews) {
        this.perviews = perviews;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }


}

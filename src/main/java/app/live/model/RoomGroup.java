/*
 * Names a group of RoomDetail entries together with a description and the plan the group belongs
 * to.
 */
package app.live.model;

import java.util.List;

public class RoomGroup {
    private String name;
    private String description;
    private PlanType plan = PlanType.Unknow;
    /**
     * setRooms keeps the caller's list object and getRooms hands back that same object, so a
     * change made through either reference shows in the other. Before setRooms is called, the list
     * is null.
     */
    private List<RoomDetail> rooms;

    public PlanType getPlan() {
        return this.plan;
    }

    public List<RoomDetail> getRooms() {
        return this.rooms;
    }

    public String getName() {
        return this.name;
    }

    public void setDescription(String text) {
        this.description = text;
    }

    public void setPlan(PlanType require) {
        this.plan = require;
    }

    public void setRooms(List<RoomDetail> list) {
        this.rooms = list;
    }

    public void setName(String name) {
        this.name = name;
    }
}

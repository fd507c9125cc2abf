package app.page;

/**
 * A basketball league of the scoring platform (WOAO) that the user can pick scores from.
 */
public class League {
    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public void setLeagueId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setLeagueName(String name) {
        this.name = name;
    }
}

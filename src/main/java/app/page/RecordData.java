package app.page;

/**
 * The latest scoring action of a match on the scoring platform (WOAO): the action and team, both
 * teams' scores, fouls and colours, the period, the match state and the id of the last record.
 */
public class RecordData {
    private String action;
    private String awayTeamColor;
    private int awayTeamFoulCount;
    private int awayTeamScore;
    private String homeTeamColor;
    private int homeTeamFoulCount;
    private int homeTeamScore;
    private int lastLiveRecordId;
    private String matchStatus;
    private String message;
    private String part;
    private String statisticsType;
    private String teamName;

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getAwayTeamColor() {
        return awayTeamColor;
    }

    public void setAwayTeamColor(String awayTeamColor) {
        this.awayTeamColor = awayTeamColor;
    }

    public int getAwayTeamFoulCount() {
        return awayTeamFoulCount;
    }

    public void setAwayTeamFoulCount(int awayTeamFoulCount) {
        this.awayTeamFoulCount = awayTeamFoulCount;
    }

    public int getAwayTeamScore() {
        return awayTeamScore;
    }

    public void setAwayTeamScore(int awayTeamScore) {
        this.awayTeamScore = awayTeamScore;
    }

    public String getHomeTeamColor() {
        return homeTeamColor;
    }

    public void setHomeTeamColor(String homeTeamColor) {
        this.homeTeamColor = homeTeamColor;
    }

    public int getHomeTeamFoulCount() {
        return homeTeamFoulCount;
    }

    public void setHomeTeamFoulCount(int homeTeamFoulCount) {
        this.homeTeamFoulCount = homeTeamFoulCount;
    }

    public int getHomeTeamScore() {
        return homeTeamScore;
    }

    public void setHomeTeamScore(int homeTeamScore) {
        this.homeTeamScore = homeTeamScore;
    }

    public int getLastLiveRecordId() {
        return lastLiveRecordId;
    }

    public void setLastLiveRecordId(int lastLiveRecordId) {
        this.lastLiveRecordId = lastLiveRecordId;
    }

    public String getMatchStatus() {
        return matchStatus;
    }

    public void setMatchStatus(String matchStatus) {
        this.matchStatus = matchStatus;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getPart() {
        return part;
    }

    public void setPart(String part) {
        this.part = part;
    }

    public String getStatisticsType() {
        return statisticsType;
    }

    public void setStatisticsType(String statisticsType) {
        this.statisticsType = statisticsType;
    }

    public String getTeamName() {
        return teamName;
    }

    public void setTeamName(String teamName) {
        this.teamName = teamName;
    }

    /** Every field, so that two polls with the same text carry the same match state. */
    @Override
    public String toString() {
        return "RecordData{action=" + action + ", teamName=" + teamName + ", statisticsType=" + statisticsType
                + ", home=" + homeTeamScore + "/" + homeTeamFoulCount + "/" + homeTeamColor
                + ", away=" + awayTeamScore + "/" + awayTeamFoulCount + "/" + awayTeamColor
                + ", part=" + part + ", matchStatus=" + matchStatus + ", message=" + message
                + ", lastLiveRecordId=" + lastLiveRecordId + "}";
    }
}

/*
 * Holds a user's report about a target. When reason, creation time or account id is null or blank
 * on first read, the getter fills it in and stores the value, so later reads return the same
 * value.
 */
package account;

import com.hm.live.R;
import com.hm.live.ui.application.SnApplication;

import java.io.Serializable;
import java.util.Date;

import app.config2.PrefKey;
import app.util2.DateTimeUtils;
import app.util3.PrefsStore;

public class ReportRecord implements Serializable {
	private String userId;
	private String targetId;
	private String nickName;
	private String contact;
	private String reason; 
	private String createTime;
	private String accountId;
	
	public String getUserId() {
		return userId;
	}
	public String getTargetId() {
		return targetId;
	}
	
	public String getContact() {
		return contact;
	}
	
	public String getNickName() {
		return nickName;
	}
	public String getReason() {
		if(reason == null || "".equals(reason.trim())){
			// Whitespace-only text counts as blank. The fallback comes from the app's string
			// resources, so this read needs the application instance.
			reason = SnApplication.getInstance().getApplicationContext().getString(R.string.other);
			
		}
		return reason;
	}
	
	public String getCreateTime() {
		if(createTime == null || "".equals(createTime.trim())){
			// The timestamp is taken at the first read, not when the record was built, in
			// year-month-day hours:minutes:seconds form.
			createTime = DateTimeUtils.formatDate(new Date().getTime(), "yyyy-MM-dd HH:mm:ss");
		}
		
		return createTime;
	}
	
	public String getAccountId() {
		if(accountId == null || "".equals(accountId.trim())){
			
			// Falls back to the value saved under PrefKey.lastAccount, with an empty default. If
			// that value is blank too, the lookup repeats on each call.
			accountId = PrefsStore.loadStringWithDefault(PrefKey.lastAccount.getKey(), "");
			
		}
		return accountId;
	}
	
	public void setUserId(String userId) {
		this.userId = userId;
	}
	
	public void setTargetId(String targetId) {
		this.targetId = targetId;
	}
	public void setContact(String contact) {
		this.contact = contact;
	}
	public void setNickName(String nickName) {
		this.nickName = nickName;
	}
	public void setReason(String reason) {
		this.reason = reason;
	}
	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}
}

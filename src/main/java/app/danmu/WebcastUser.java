package app.danmu;

import app.cache.HostConfig;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;

import java.io.IOException;

/**
 * The Douyin webcast user (sender of a chat, gift or like) read back from the message field that
 * holds it. The generated messages type that field as HostConfig, which is the font-style message
 * (ProtoDescriptors: fontStyle = Color, Bold, Italic, ...); the user message itself has no class in
 * this source. HostConfig keeps the fields it does not know as unknown fields and writes them back
 * in j(), so the user's bytes survive and are read here.
 *
 * Only the nickname is read: field 3, by the order of ProtoDescriptors' user accessor table
 * (id, ShortId, Nickname, ...). The fans level sits inside FansClub (field 24), whose message has no
 * descriptor in this source, so it is reported as 0 (unknown).
 */
public class WebcastUser {
    private static final int NICKNAME_TAG = (3 << 3) | 2;
    private static final int MEMBER_USER_TAG = (2 << 3) | 2;

    private String nickname = null;

    private WebcastUser() {
    }

    /** A null holder gives a user without a nickname. */
    public static WebcastUser of(HostConfig holder) {
        return holder == null ? new WebcastUser() : parse(holder.toByteArray());
    }

    /**
     * The user of a WebcastMemberMessage (room entry), whose message has no class here: field 2
     * (User) by the member accessor order (Common, User, MemberCount, ...).
     */
    public static WebcastUser ofMemberMessage(ByteString payload) {
        try {
            CodedInputStream input = payload.newCodedInput();
            while (true) {
                int tag = input.readTag();
                if (tag == 0) {
                    break;
                }
                if (tag == MEMBER_USER_TAG) {
                    return parse(input.readByteArray());
                } else if (!input.skipField(tag)) {
                    break;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return new WebcastUser();
    }

    private static WebcastUser parse(byte[] userBytes) {
        WebcastUser user = new WebcastUser();
        try {
            CodedInputStream input = CodedInputStream.newInstance(userBytes);
            while (true) {
                int tag = input.readTag();
                if (tag == 0) {
                    break;
                }
                if (tag == NICKNAME_TAG) {
                    user.nickname = input.readString();
                } else if (!input.skipField(tag)) {
                    break;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return user;
    }

    /** Null when the message carried no nickname. */
    public String getNickname() {
        return nickname;
    }

    /** Always 0: the fans-club message that holds the level has no descriptor here. */
    public int getFansLevel() {
        return 0;
    }
}

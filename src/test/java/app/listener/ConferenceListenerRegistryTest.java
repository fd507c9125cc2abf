package app.listener;

import static org.junit.Assert.assertEquals;

import com.sn.stream.model.conference.ConferenceInfo;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class ConferenceListenerRegistryTest {

    @Test
    public void eachEventReachesOnlyTheListenersOfItsInterface() {
        List<String> seen = new ArrayList<>();
        ConferenceStateListener state = new ConferenceStateListener() {
            @Override
            public void onConferenceEnded(String name) {
                seen.add("ended " + name);
            }

            @Override
            public void onConferenceUpdated(ConferenceInfo info) {
                seen.add("updated");
            }

            @Override
            public void onConferenceStarted(String name) {
                seen.add("started " + name);
            }
        };
        StringListListener tags = new StringListListener() {
            @Override
            public void onListUpdated(List<String> list) {
                seen.add("tags " + list);
            }

            @Override
            public void onStringReceived(String name) {
                seen.add("tag " + name);
            }
        };
        ConferenceListenerRegistry registry = ConferenceListenerRegistry.getInstance();
        registry.register(state);
        registry.register(tags);
        registry.notifyMemberEvent("a");
        registry.notifyMemberLeft("b");
        registry.notifyTagEvent("c");
        registry.notifyTagList(List.of("d"));
        registry.unregister(state);
        registry.unregister(tags);
        registry.notifyMemberEvent("e");
        assertEquals(List.of("ended a", "started b", "tag c", "tags [d]"), seen);
    }
}

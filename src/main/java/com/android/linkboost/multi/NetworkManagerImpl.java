/*
 * Keeps one BasicNetwork per interface type in a map. The matching subclass is created on first
 * use and reused afterwards, and callers can request, release, look up or drop these networks.
 * getInstance creates a shared instance lazily, though the constructor is public too. setCallback
 * pushes the NetworkListener to existing networks, and createNetwork hands it to mobile and Wi-Fi
 * networks as they are built. The map is a plain HashMap with no locking in this class.
 */
package com.android.linkboost.multi;

import android.content.Context;
import android.net.LinkProperties;
import android.net.Network;

import com.android.linkboost.multi.log.MpAccLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class NetworkManagerImpl implements MpNetworkManager {
    public static NetworkManagerImpl instance;
    /**
     * Keyed by interface type. createNetwork adds entries, and clearAllNetworks is the only method
     * here that removes them.
     */
    public final HashMap<Integer, BasicNetwork> networks = new HashMap<>();
    public final Context context;
    public NetworkListener callback;

    public NetworkManagerImpl(Context context) {
        this.context = context;
    }

    /**
     * Synchronized so two threads cannot each create an instance. The context from the first call
     * is kept and later contexts are ignored.
     */
    public static synchronized NetworkManagerImpl getInstance(Context context) {
        if (instance == null) {
            instance = new NetworkManagerImpl(context);
        }
        return instance;
    }

    @Override
    public void clearAllNetworks() {
        // Calls release on each network before the map is emptied.
        networks.forEach((ifType, network) -> {
            network.release();
        });
        networks.clear();
    }

    @Override
    public BasicNetwork getBasicNetwork(int ifType) {
        return networks.get(ifType);
    }

    @Override
    public void releaseNetwork(int ifType) {
        BasicNetwork network = networks.get(ifType);
        if (network != null) {
            network.release();
        }
    }

    @Override
    public Network getAndroidNetwork(int ifType) {
        // Goes through createNetwork, so looking up an unknown type also adds it to the map.
        return createNetwork(ifType).getSubNetwork();
    }

    /**
     * Returns the cached network for ifType, or builds one: 0 MobileNetwork, 1 WifiNetwork, 4
     * SecondaryNetwork, 9 EthernetNetwork, and any other value a plain BasicNetwork. Only the
     * mobile and Wi-Fi networks get the listener at creation.
     */
    public final BasicNetwork createNetwork(int ifType) {
        BasicNetwork network;
        if (networks.containsKey(ifType)) {
            return networks.get(ifType);
        }
        switch (ifType) {
            case 0:
                network = new MobileNetwork(context);
                network.setStateListener(callback);
                break;
            case 1:
                network = new WifiNetwork(context);
                network.setStateListener(callback);
                break;
            case 4:
                network = new SecondaryNetwork(context);
                break;
            case 9:
                network = new EthernetNetwork(context);
                break;
            default:
                network = new BasicNetwork(context);
                break;
        }
        // The stored type always equals the map key; for example, createNetwork(7) stores a
        // BasicNetwork of type 7 under key 7.
        network.setNetworkType(ifType);
        MpAccLog.i("MpNetworkImpl", "createNetwork type:" + ifType + " basicNetwork:" + network);
        networks.put(ifType, network);
        return network;
    }

    @Override
    public void requestNetwork(int ifType) {
        try {
            BasicNetwork network = createNetwork(ifType);
            // Calls onReleased on the created or cached network. Any failure is caught and
            // broadcast with EVENT_REQUEST_NETWORK_EXCEPTION.
            network.onReleased();
        } catch (Exception e) {
            e.printStackTrace();
            CallbackBroadcaster.notifyStatus(EventCode.EVENT_REQUEST_NETWORK_EXCEPTION.getValue(), "[requestNetwork]" + e.getMessage());
        }
    }

    @Override
    public List<BasicNetwork> getAllNetworks() {
        List<BasicNetwork> activeNetworkInfoList = new ArrayList<>();
        // Builds a new list, so callers can change it without touching the map. Its order follows
        // HashMap iteration.
        networks.forEach((type, network) -> activeNetworkInfoList.add(network));
        return activeNetworkInfoList;
    }

    @Override
    public void updateLinkProperties(int ifType, Network network, LinkProperties linkProperties) {
        MpAccLog.i("MpNetworkImpl", "onLinkPropertiesChanged ifType:" + ifType + " network:" + network);
        // Creates the network for ifType if it is not yet known, then forwards the new link
        // properties to it.
        BasicNetwork basicNetwork = createNetwork(ifType);
        if (basicNetwork != null) {
            basicNetwork.onLinkPropertiesChanged(network, linkProperties);
        }
    }

    @Override
    public void updateNetworkTypes(int ifTypes) {
        // Bit flags map to types: 2 to type 1, 1 to type 0, 4 to type 9 and 8 to type 4. For
        // example, ifTypes 3 requests type 1 and then type 0, and unknown bits are ignored.
        if ((ifTypes & 2) == 2) {
            requestNetwork(1);
        }
        if ((ifTypes & 1) == 1) {
            requestNetwork(0);
        }
        if ((ifTypes & 4) == 4) {
            requestNetwork(9);
        }
        if ((ifTypes & 8) == 8) {
            requestNetwork(4);
        }
    }

    @Override
    public void onNetworkLost(Network network) {
        // A null argument returns at once. Otherwise each entry's Network is compared with equals,
        // and onLost is called on every match.
        if (network == null) return;
        MpAccLog.i("MpNetworkImpl", "onLost  network:" + network);
        networks.forEach((ifType, basicNetwork) -> {
            if (basicNetwork != null && basicNetwork.getNetwork() != null && basicNetwork.getNetwork().equals(network)) {
                basicNetwork.onLost(network);
            }
        });

    }

    @Override
    public void setCallback(NetworkListener listener) {
        // Stores the listener for networks created later and pushes it to every existing network,
        // including secondary and Ethernet ones, which get no listener at creation.
        this.callback = listener;
        networks.forEach((ifType, basicNetwork) -> basicNetwork.setStateListener(listener));
    }
}

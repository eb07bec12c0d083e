/*
 * Keeps a single process-wide list of topics waiting to be sent, and writes the whole list to one
 * file in the app's files directory after every change, so the disk copy mirrors memory. The list
 * is read back once, when getInstance() first builds the instance. Every public method is
 * synchronized on that instance, so calls from TopicService and from the screens never interleave.
 * Topics are matched by getId(), and a topic whose id is null is never found, replaced or removed.
 */
package com.quavivio.app.car.bean;

import com.quavivio.app.car.CarOnlineApp;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * The queue of topics the user posted that TopicService still has to send (pictures first, then
 * the topic). Kept in memory and saved to the app's files so that a send can resume after a
 * restart; a topic leaves the queue once the server has it.
 */
public class TopicUploadUtil {
    private static final String FILE_NAME = "community_topics_to_send";
    private static TopicUploadUtil instance;

    private ArrayList<CommunityAddTopic> topics;

    private TopicUploadUtil() {
        topics = loadTopics();
    }

    /**
     * Builds the instance lazily on the first call; the class lock keeps two threads from loading
     * the file twice.
     */
    public static synchronized TopicUploadUtil getInstance() {
        if (instance == null) {
            instance = new TopicUploadUtil();
        }
        return instance;
    }

    /**
     * Returns the live list, not a copy, so changes made through it are saved only when some other
     * method next calls saveTopics().
     */
    public synchronized ArrayList<CommunityAddTopic> getTopics() {
        return topics;
    }

    /**
     * Returns the first topic whose id equals the given one, or null when none matches; a null id
     * matches nothing.
     */
    public synchronized CommunityAddTopic getTopic(String id) {
        for (CommunityAddTopic topic : topics) {
            if (topic.getId() != null && topic.getId().equals(id)) {
                return topic;
            }
        }
        return null;
    }

    public synchronized void addTopic(CommunityAddTopic topic) {
        topics.add(topic);
        saveTopics();
    }

    /**
     * Removes every topic with this id, not just the first, and saves even when nothing matched.
     */
    public synchronized void removeTopic(String id) {
        Iterator<CommunityAddTopic> it = topics.iterator();
        while (it.hasNext()) {
            CommunityAddTopic topic = it.next();
            if (topic.getId() != null && topic.getId().equals(id)) {
                it.remove();
            }
        }
        saveTopics();
    }

    /** puts this copy of a topic in place of the queued one with its id */
    public synchronized void updateTopic(CommunityAddTopic topic) {
        // Replaces every entry with a matching id; when none matches, the topic is not added, yet
        // the list is still saved.
        for (int i = 0; i < topics.size(); i++) {
            if (topics.get(i).getId() != null && topics.get(i).getId().equals(topic.getId())) {
                topics.set(i, topic);
            }
        }
        saveTopics();
    }

    /**
     * Changes the state of the first topic with this id in place, and saves only when such a topic
     * exists.
     */
    public synchronized void updateTopic(String id, CommunityTopicState state) {
        CommunityAddTopic topic = getTopic(id);
        if (topic != null) {
            topic.setState(state);
            saveTopics();
        }
    }

    /** every queued topic in state from goes to state to (e.g. SENDING → FAILED when the send stops) */
    public synchronized void updateTopic(CommunityTopicState from, CommunityTopicState to) {
        for (CommunityAddTopic topic : topics) {
            if (topic.getState() == from) {
                topic.setState(to);
            }
        }
        saveTopics();
    }

    /**
     * Overwrites the file with the whole list through Java serialization; a failure is printed and
     * the list in memory stays as it was.
     */
    public synchronized void saveTopics() {
        File file = getFile();
        // getFile() is null before CarOnlineApp.mApp is set, and then nothing is written.
        if (file == null) {
            return;
        }
        ObjectOutputStream out = null;
        try {
            out = new ObjectOutputStream(new FileOutputStream(file));
            out.writeObject(topics);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (out != null) {
                    out.close();
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Reads the list that saveTopics() wrote; a missing file, a missing app, or any read or cast
     * failure yields a new empty list instead.
     */
    @SuppressWarnings("unchecked")
    private ArrayList<CommunityAddTopic> loadTopics() {
        File file = getFile();
        if (file != null && file.exists()) {
            ObjectInputStream in = null;
            try {
                in = new ObjectInputStream(new FileInputStream(file));
                return (ArrayList<CommunityAddTopic>) in.readObject();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    if (in != null) {
                        in.close();
                    }
                } catch (Exception e) {
                }
            }
        }
        return new ArrayList<CommunityAddTopic>();
    }

    /**
     * Null while the application object is not yet available, which saveTopics() and loadTopics()
     * both treat as nothing to write or read.
     */
    private File getFile() {
        if (CarOnlineApp.mApp == null) {
            return null;
        }
        return new File(CarOnlineApp.mApp.getFilesDir(), FILE_NAME);
    }
}

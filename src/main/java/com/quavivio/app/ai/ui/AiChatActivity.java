/*
 * Runs a chat screen that streams AI answers into a message list and keeps a side drawer of past
 * sessions. onCreate wires the toolbar, list, input bar and drawer, then loads the history of a
 * session passed in the intent or opens the most recently updated one, creating a session when
 * none exists. A send adds the user message and an assistant reply at state 1, and streamAnswer
 * appends streamed chunks to that reply. finishAnswer, stopAnswer, handleAnswerError or
 * onStreamStopped then settle it at state 0 or 2. The fields answering, pendingAnswer, streamId
 * and sessionId are shared by all of these paths, and updateSendButton reads answering to switch
 * the one button between send and stop.
 */
package com.quavivio.app.ai.ui;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v4.widget.SwipeRefreshLayout;

import com.quavivio.app.ai.AiApiException;
import com.quavivio.app.ai.AiClient;
import com.quavivio.app.ai.AiErrorHelper;
import com.quavivio.app.car.CarOnlineApp;
import com.quavivio.app.car.R;
import com.quavivio.app.car.bean.Token;
import com.quavivio.app.newbusiness.ui.base.BaseActivityY;
import com.quavivio.app.util.ChatHelper;
import com.quavivio.app.util.StatusBarUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import model.ChatMessage;
import model.ChatSession;
import model.ChatTime;

/**
 * The message adapter calls back into onRetryMessage, and the session adapter calls onSessionClick
 * and onSessionDelete.
 */
public class AiChatActivity extends BaseActivityY implements MessageAdapter.Listener, SessionAdapter.Listener {

    private static final long DRAWER_ANIM_MS = 260;
    /**
     * Share of the drawer width a release must pass before the drawer closes; with an 864 px
     * drawer the threshold is 172.8 px.
     */
    private static final float DRAWER_SWIPE_RATIO = 0.2f;

    /**
     * Intent extra keys written by startWithSession and read back in onCreate.
     */
    private static final String EXTRA_SESSION_ID = "extra_ai_session_id";
    private static final String EXTRA_SESSION_TITLE = "extra_ai_session_title";
    /**
     * Drawer width as a share of screen width; a 1080 px screen gives an 864 px drawer.
     */
    private static final float DRAWER_WIDTH_RATIO = 0.8f;
    /**
     * Serves both as the minimum gap between two sends and as the factor that turns seconds into
     * milliseconds.
     */
    private static final long ONE_SECOND_MS = 1000L;
    /**
     * Window in which streamed chunks are merged into one item refresh.
     */
    private static final long SCROLL_DELAY_MS = 60L;

    /**
     * The human service button shows only when the list holds more than this many items, so from
     * the third item on.
     */
    private static final int HUMAN_SERVICE_MIN_COUNT = 2;

    /**
     * Runs delayed work on the main thread; onDestroy removes everything still queued on it.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private String sessionId;
    private String sessionTitle;
    /**
     * Server id of the current stream, set by onStreamId and passed to stopStream; it stays null
     * until the server reports one.
     */
    private String streamId;

    private View chatContent;
    private View drawerScrim;
    private AiDrawerView drawerPanel;
    private RecyclerView sessionList;
    private EditText sessionSearchInput;
    private ImageView sessionSearchClear;
    private SessionAdapter sessionAdapter;
    /**
     * Full, unfiltered session list; filterSessions derives what the drawer adapter shows from it.
     */
    private final List<ChatSession> sessions = new ArrayList<>();
    private String sessionSearchKeyword = "";

    /**
     * The close animation's end actions read this, so a panel reopened mid-animation is not
     * hidden.
     */
    private boolean drawerOpen;
    private int drawerWidth;

    private RecyclerView messageList;
    private SwipeRefreshLayout historyRefreshLayout;
    private EditText messageInput;
    private View sendButton;
    private ImageView sendIcon;
    private TextView humanServiceButton;
    private MessageAdapter messageAdapter;
    private LinearLayoutManager messageLayoutManager;
    /**
     * The reply currently streaming, which stopAnswer and onStreamStopped settle.
     */
    private ChatMessage pendingAnswer;
    private boolean answering;

    /**
     * True while a chunk refresh is queued, so later chunks do not queue another.
     */
    private boolean scrollScheduled;

    private long lastSendTime;
    /**
     * Wall-clock time in ms before which sendInput refuses to send after a rate-limit error.
     */
    private long rateLimitUntil;

    /**
     * Number of items asked for by the last history load; loadHistory resets it to 50 and
     * loadMoreHistory raises it.
     */
    private int historyPageSize = 50;
    private boolean hasMoreHistory = true;
    private boolean loadingHistory;

    /**
     * Cancels any running drawer animations first so a close still in progress does not fight the
     * open. It then slides the panel to 0, fades the scrim in and pushes the content left by
     * drawerWidth. It neither sets drawerOpen nor shows the panel, so openDrawer does those, and
     * onDrawerReleased reuses this method to snap an open drawer back.
     */
    private void animateDrawerOpen() {
        drawerPanel.animate().cancel();
        drawerScrim.animate().cancel();
        chatContent.animate().cancel();

        drawerPanel.animate()
                .translationX(0)
                .setDuration(DRAWER_ANIM_MS)
                .setInterpolator(new DecelerateInterpolator())
                .start();

        // closeDrawer leaves the scrim GONE, so it is made visible before its alpha is animated.
        drawerScrim.setVisibility(View.VISIBLE);
        drawerScrim.animate()
                .alpha(1f)
                .setDuration(DRAWER_ANIM_MS)
                .start();

        chatContent.animate()
                .translationX(-drawerWidth)
                .setDuration(DRAWER_ANIM_MS)
                .setInterpolator(new DecelerateInterpolator())
                .start();
    }

    /**
     * The question is kept in the reply's question field because onRetryMessage reads it back to send it again. The reply
     * is added to the list before streaming starts, so chunks always have an item to update.
     */
    private ChatMessage createAssistantMessage(String question) {
        ChatMessage reply = new ChatMessage("assistant", "");
        // State 1 marks a reply in progress; the stream callbacks only touch a reply still at this
        // state.
        reply.state = 1;
        reply.question = question;
        reply.time = ChatTime.now();
        messageAdapter.addMessage(reply);
        scrollToBottom();
        return reply;
    }

    /**
     * Lowercases the keyword and the titles with the default locale, so "Car" matches "My car
     * trip". An empty keyword passes every session, and a null title is treated as empty, so it
     * can only pass through that empty-keyword branch.
     */
    private void filterSessions() {
        List<ChatSession> filtered = new ArrayList<>();
        String keyword = sessionSearchKeyword.toLowerCase(Locale.getDefault());
        for (ChatSession session : sessions) {
            if (TextUtils.isEmpty(keyword)) {
                filtered.add(session);
                continue;
            }
            String title = session.title == null
                    ? ""
                    : session.title.toLowerCase(Locale.getDefault());
            if (title.contains(keyword)) {
                filtered.add(session);
            }
        }
        sessionAdapter.setSessions(filtered);
    }

    /**
     * Marks the screen as answering, clears the previous stream's id and records the reply as
     * pendingAnswer before the request starts, so a stop pressed at once can find the reply.
     * Chunks grow the reply's text, and completion, error or cancel settle it through finishAnswer
     * or handleAnswerError.
     */
    private void streamAnswer(String question, ChatMessage assistantMessage) {
        answering = true;
        streamId = null;
        pendingAnswer = assistantMessage;
        updateSendButton();
        AiClient.getInstance().sendMessage(sessionId, question, new AiClient.StreamCallback() {
            @Override
            public void onChunk(String content) {
                // Empty chunks are skipped so they do not schedule a redraw that changes nothing.
                // Chunks for a reply no longer at state == 1 (stopped or settled) are dropped.
                if (TextUtils.isEmpty(content) || assistantMessage.state != 1) {
                    return;
                }
                // Appends to the text already received, treating a null content as empty, so the
                // reply grows chunk by chunk.
                assistantMessage.content = (assistantMessage.content == null ? "" : assistantMessage.content) + content;
                scheduleItemRefresh(assistantMessage);
            }

            @Override
            public void onStreamId(String id, boolean canResume) {
                streamId = id;
            }

            @Override
            public void onComplete() {
                // Only a reply still at state == 1 is finished. stopAnswer or onStreamStopped may
                // already have moved it to 0, and finishing it again would run the scroll and
                // button updates twice.
                if (assistantMessage.state == 1) {
                    finishAnswer(assistantMessage);
                }
                // Cleared even when the reply was already settled, so the button returns to send
                // either way.
                answering = false;
                updateSendButton();
            }

            @Override
            public void onError(AiApiException exception) {
                handleAnswerError(assistantMessage, exception);
            }

            @Override
            public void onCancel() {
                // Settling here also clears answering, because finishAnswer resets it.
                if (assistantMessage.state == 1) {
                    finishAnswer(assistantMessage);
                }
            }
        });
    }

    /**
     * Sets drawerOpen to false before animating, so the end actions hide the panel and scrim only
     * if no reopen happened during the 260 ms. The panel slides to drawerWidth, off the right
     * edge, the scrim fades to 0 and the content returns to 0.
     */
    private void closeDrawer() {
        drawerOpen = false;

        drawerPanel.animate().cancel();
        drawerScrim.animate().cancel();
        chatContent.animate().cancel();

        drawerPanel.animate()
                .translationX(drawerWidth)
                .setDuration(DRAWER_ANIM_MS)
                .setInterpolator(new DecelerateInterpolator())
                .withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        // 动画结束后再隐藏
                        if (!drawerOpen) {
                            drawerPanel.setVisibility(View.GONE);
                        }
                    }
                })
                .start();

        drawerScrim.animate()
                .alpha(0f)
                .setDuration(DRAWER_ANIM_MS)
                .withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        if (!drawerOpen) {
                            drawerScrim.setVisibility(View.GONE);
                        }
                    }
                })
                .start();

        chatContent.animate()
                .translationX(0)
                .setDuration(DRAWER_ANIM_MS)
                .setInterpolator(new DecelerateInterpolator())
                .start();
    }

    /**
     * Returns early while isRequesting() reports true. It creates a session with an empty title,
     * and on success closes the drawer and opens the new session under the untitled label. Both
     * callbacks drop their UI work when the screen is already finishing.
     */
    private void createNewSession() {
        if (isRequesting()) {
            return;
        }
        showLoading();
        AiClient.getInstance().createSession("", new AiClient.ResultCallback<String>() {
            @Override
            public void onSuccess(String newSessionId) {
                hideLoading();
                if (isFinishing()) {
                    return;
                }
                closeDrawer();
                openSession(newSessionId, getString(R.string.ai_untitled_session));
            }

            @Override
            public void onError(AiApiException exception) {
                hideLoading();
                if (isFinishing()) {
                    return;
                }
                showToast(AiErrorHelper.getMessage(AiChatActivity.this, exception));
            }
        });
    }

    /**
     * Used when a send happens before any session exists; the user message is already in the list.
     * The reply item is created only after the session id arrives, so a failed create leaves only
     * the user message and a toast.
     */
    private void createSessionAndSend(String question) {
        showLoading();

        AiClient.getInstance().createSession("", new AiClient.ResultCallback<String>() {
            @Override
            public void onSuccess(String newSessionId) {
                hideLoading();
                sessionId = newSessionId;
                ChatMessage assistantMessage = createAssistantMessage(question);
                streamAnswer(question, assistantMessage);
            }

            @Override
            public void onError(AiApiException exception) {
                hideLoading();
                showToast(AiErrorHelper.getMessage(AiChatActivity.this, exception));
            }
        });
    }

    /**
     * Removes the session locally only after the server confirms. When it was the open session,
     * resetToSession moves to another one and excludes the deleted id from that choice.
     */
    private void deleteSession(ChatSession session) {
        showLoading();
        AiClient.getInstance().deleteSession(session.id, new AiClient.ResultCallback<Void>() {
            @Override
            public void onSuccess(Void result) {
                hideLoading();
                sessions.remove(session);
                filterSessions();
                if (session.id.equals(sessionId)) {
                    resetToSession(session.id);
                }
            }

            @Override
            public void onError(AiApiException exception) {
                hideLoading();
                showToast(AiErrorHelper.getMessage(AiChatActivity.this, exception));
            }
        });
    }

    /**
     * Follows a drag: translationX is the panel's shift from its open position, and only its upper
     * end is capped at drawerWidth. The content moves by the same amount and the scrim fades in
     * step; with width 864 and offset 432, the content sits at -432 and the scrim alpha is 0.5.
     */
    private void onDrawerDrag(float translationX) {
        float offset = Math.min(translationX, drawerWidth);

        drawerPanel.animate().cancel();
        drawerScrim.animate().cancel();
        chatContent.animate().cancel();

        drawerPanel.setTranslationX(offset);
        chatContent.setTranslationX(-drawerWidth + offset);
        drawerScrim.setAlpha(1f - (offset / drawerWidth));
    }

    /**
     * Used when the screen stops while a reply is still streaming. A reply that received nothing
     * gets state = 2, the value handleAnswerError uses. A partial reply gets state = 0 and keeps its text.
     */
    private void onStreamStopped() {
        if (pendingAnswer != null && pendingAnswer.state == 1) {
            pendingAnswer.state = TextUtils.isEmpty(pendingAnswer.content)
                    ? 2
                    : 0;
            // indexOf gives -1 once the list has been replaced, for example by openSession, and
            // then no item refresh is sent.
            int position = messageAdapter.getData().indexOf(pendingAnswer);
            if (position >= 0) {
                messageAdapter.notifyItemChanged(position);
            }
        }
        answering = false;
        updateSendButton();
    }

    /**
     * Settles a reply at state 0 and puts a placeholder text in place of an empty answer so the
     * bubble is never blank. It refreshes the item, returns the button to send and scrolls to the
     * end.
     */
    private void finishAnswer(ChatMessage assistantMessage) {
        assistantMessage.state = 0;
        if (TextUtils.isEmpty(assistantMessage.content)) {
            assistantMessage.content = getString(R.string.ai_empty_answer);
        }
        int position = messageAdapter.getData().indexOf(assistantMessage);
        if (position >= 0) {
            messageAdapter.notifyItemChanged(position);
        }
        answering = false;
        updateSendButton();
        scrollToBottom();
    }

    private void handleAnswerError(ChatMessage assistantMessage, AiApiException exception) {
        // A null exception is ignored, and the reply and answering flag are left as they are.
        if (exception == null) {
            return;
        }

        // State 2 marks a failed reply, which the adapter can offer for retry through
        // onRetryMessage.
        assistantMessage.state = 2;
        int position = messageAdapter.getData().indexOf(assistantMessage);
        if (position >= 0) {
            messageAdapter.notifyItemChanged(position);
        }

        answering = false;
        updateSendButton();

        // A rate-limit error blocks sending for retryAfter seconds, or 10 when none is given; with
        // 0 the block lasts 10000 ms. The button is disabled after updateSendButton has already
        // run, so the disable is not overwritten, and onRateLimitElapsed runs updateSendButton
        // once the block ends.
        if ("RATE_LIMITED".equals(exception.getCode())) {
            long seconds = exception.getRetryAfter() > 0 ? exception.getRetryAfter() : 10;
            rateLimitUntil = System.currentTimeMillis() + seconds * ONE_SECOND_MS;
            sendButton.setEnabled(false);
            mainHandler.postDelayed(this::onRateLimitElapsed, seconds * ONE_SECOND_MS);
        }

        if (exception.isNeedLogin()) {
            AiClient.getInstance().onLoginExpired();
        }
        showToast(AiErrorHelper.getMessage(AiChatActivity.this, exception));
    }

    private void hideKeyboard() {
        try {
            // Uses the decor view's window token so the keyboard closes whichever view has focus;
            // any failure is swallowed.
            InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
            }
        } catch (Throwable ignored) {
        }
    }

    /**
     * Sizes the panel from the screen width and parks it off-screen by translationX = drawerWidth.
     * It then wires the scrim tap and the swipe gestures to close or drag it, sets up the session
     * list and search box, and hooks up the new-session button.
     */
    private void initDrawer() {
        chatContent = findViewById(R.id.ai_chat_content);
        drawerScrim = findViewById(R.id.ai_drawer_scrim);
        drawerPanel = findViewById(R.id.ai_drawer_panel);
        sessionList = findViewById(R.id.ai_rv_drawer_sessions);
        sessionSearchInput = findViewById(R.id.ai_et_drawer_search);
        sessionSearchClear = findViewById(R.id.ai_iv_drawer_clear);

        drawerWidth = (int) (getResources().getDisplayMetrics().widthPixels * DRAWER_WIDTH_RATIO);
        ViewGroup.LayoutParams layoutParams = drawerPanel.getLayoutParams();
        layoutParams.width = drawerWidth;
        drawerPanel.setLayoutParams(layoutParams);
        drawerPanel.setTranslationX(drawerWidth);

        drawerScrim.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closeDrawer();
            }
        });

        drawerPanel.setOnSwipeListener(new AiDrawerView.OnSwipeListener() {
            @Override
            public void onSwipeMove(float translationX) {
                onDrawerDrag(translationX);
            }

            @Override
            public void onSwipeEnd(float translationX) {
                onDrawerReleased(translationX);
            }
        });

        sessionAdapter = new SessionAdapter();
        sessionAdapter.setListener(this);
        sessionList.setLayoutManager(new LinearLayoutManager(this));
        sessionList.setAdapter(sessionAdapter);

        sessionSearchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The keyword is trimmed, but the clear icon follows the raw text, so
                // whitespace-only input shows the icon while every session stays listed.
                sessionSearchKeyword = s == null ? "" : s.toString().trim();
                sessionSearchClear.setVisibility(TextUtils.isEmpty(s) ? View.GONE : View.VISIBLE);
                filterSessions();
            }
        });

        sessionSearchClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Setting empty text fires the watcher above, which hides the icon and lists all
                // sessions again.
                sessionSearchInput.setText("");
            }
        });

        findViewById(R.id.ai_btn_new_session).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                createNewSession();
            }
        });
    }

    private void initInputBar() {
        humanServiceButton = findViewById(R.id.ai_btn_human_service);
        humanServiceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button reads the app-wide token; without it the user gets a re-login toast.
                // With it, the token's chat credential is handed to ChatHelper.
                Token token = CarOnlineApp.sToken;
                if (token == null) {
                    showToast("登录态失效，请重新登录");
                    return;
                }
                ChatHelper.openRongYunChat(AiChatActivity.this, token.rongyun_token, true);
            }
        });
        // messageAdapter already exists here because onCreate runs initMessageList before
        // initInputBar.
        updateHumanServiceVisibility();

        messageInput = findViewById(R.id.ai_et_input);
        sendButton = findViewById(R.id.ai_btn_send);
        sendIcon = findViewById(R.id.ai_iv_send);
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendInput();
            }
        });
        messageInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Rechecks after every edit whether the send button may be enabled.
                updateSendButton();
            }
        });
        updateSendButton();
    }

    private void initMessageList() {
        messageList = findViewById(R.id.ai_rv_messages);
        historyRefreshLayout = findViewById(R.id.ai_srl_history);
        historyRefreshLayout.setColorSchemeResources(R.color.ai_primary);
        // Pull-to-refresh loads older history rather than reloading the list.
        historyRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadMoreHistory();
            }
        });

        messageAdapter = new MessageAdapter();
        messageAdapter.setListener(this);
        // Keeps the human service button in step with the item count. Full changes, inserts and
        // removes are covered, while a single item change leaves the count as it was.
        messageAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                updateHumanServiceVisibility();
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                updateHumanServiceVisibility();
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                updateHumanServiceVisibility();
            }
        });
        messageLayoutManager = new LinearLayoutManager(this);
        // Items start from the top; scrollToBottom moves to the newest item explicitly.
        messageLayoutManager.setStackFromEnd(false);
        messageList.setLayoutManager(messageLayoutManager);
        messageList.setAdapter(messageAdapter);
    }

    /**
     * Back closes the screen and the menu button opens the session drawer.
     */
    private void initToolbar() {
        findViewById(R.id.ai_btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.ai_btn_menu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openDrawer();
            }
        });
    }

    /**
     * Also true for an empty list. The second-to-last item counts as well: with 10 items, a last
     * visible position of 8 gives true and 7 gives false.
     */
    private boolean isAtBottom() {
        if (messageLayoutManager == null || messageAdapter.getItemCount() == 0) {
            return true;
        }
        int lastVisible = messageLayoutManager.findLastVisibleItemPosition();
        return lastVisible >= messageAdapter.getItemCount() - 2;
    }

    /**
     * After the block ends, updateSendButton enables the button again if the input has text and no
     * answer is streaming.
     */
    private void onRateLimitElapsed() {
        updateSendButton();
    }

    /**
     * Runs each time the drawer opens and replaces the whole list, using an empty list when the
     * data is null. The search filter is applied again afterwards.
     */
    private void loadSessions() {
        AiClient.getInstance().loadSessions(new AiClient.ResultCallback<List<ChatSession>>() {
            @Override
            public void onSuccess(List<ChatSession> data) {
                sessions.clear();
                if (data != null) {
                    sessions.addAll(data);
                }
                filterSessions();
            }

            @Override
            public void onError(AiApiException exception) {
                // 侧边栏拉取会话失败时忽略
            }
        });
    }

    /**
     * Loads the first page of 50 into a cleared list. More history is assumed only when the page
     * came back full: 50 items gives true, 37 gives false.
     */
    private void loadHistory() {
        if (TextUtils.isEmpty(sessionId)) {
            return;
        }
        showLoading();
        historyPageSize = 50;
        AiClient.getInstance().loadHistory(sessionId, historyPageSize, new AiClient.ResultCallback<List<ChatMessage>>() {
            @Override
            public void onSuccess(List<ChatMessage> data) {
                hideLoading();
                fillMissingRoles(data);
                messageAdapter.setMessages(data);
                hasMoreHistory = data != null && data.size() >= historyPageSize;
                if (messageAdapter.getItemCount() > 0) {
                    scrollToBottom();
                }
            }

            @Override
            public void onError(AiApiException exception) {
                hideLoading();
                showToast(AiErrorHelper.getMessage(AiChatActivity.this, exception));
            }
        });
    }

    /**
     * Refetches one larger window instead of asking for an offset. The target is the current count
     * plus 50, capped at 500, so 80 shown items ask for 130 and 470 ask for 500. The result is
     * deduplicated against what is shown, and only the new items are prepended.
     */
    private void loadMoreHistory() {
        // Each early exit stops the spinner, so the refresh indicator never stays stuck.
        if (TextUtils.isEmpty(sessionId) || loadingHistory) {
            stopRefreshing();
            return;
        }
        if (answering) {
            stopRefreshing();
            return;
        }
        if (!hasMoreHistory) {
            stopRefreshing();
            showToast(getString(R.string.ai_no_more_history));
            return;
        }

        int targetSize = Math.min(messageAdapter.getItemCount() + 50, 500);
        loadingHistory = true;
        AiClient.getInstance().loadHistory(sessionId, targetSize, new AiClient.ResultCallback<List<ChatMessage>>() {
            @Override
            public void onSuccess(List<ChatMessage> data) {
                loadingHistory = false;
                stopRefreshing();
                // An empty reply ends paging for this session until it is reopened.
                if (data == null || data.isEmpty()) {
                    hasMoreHistory = false;
                    showToast(getString(R.string.ai_no_more_history));
                    return;
                }
                fillMissingRoles(data);
                historyPageSize = targetSize;
                // More may exist only if the server filled the whole window.
                hasMoreHistory = data.size() >= targetSize;
                List<ChatMessage> newMessages = removeDuplicateMessages(data);
                // A window made only of items already shown is treated as the end of history too.
                if (newMessages.isEmpty()) {
                    hasMoreHistory = false;
                    showToast(getString(R.string.ai_no_more_history));
                    return;
                }
                messageAdapter.prependMessages(newMessages);
            }

            @Override
            public void onError(AiApiException exception) {
                loadingHistory = false;
                stopRefreshing();
                showToast(getString(R.string.ai_load_more_failed));
            }
        });
    }

    /**
     * Builds the key used to spot duplicates. When id is set, it alone is the key. Otherwise role, time
     * and content are joined with "|", so two items count as the same only if all three match.
     */
    private String messageKey(ChatMessage message) {
        // A null message maps to an empty key, so at most one null survives deduplication.
        if (message == null) {
            return "";
        }
        if (!TextUtils.isEmpty(message.id)) {
            return message.id;
        }
        return (message.role == null ? "" : message.role) + "|"
                + (message.time == null ? "" : message.time) + "|"
                + (message.content == null ? "" : message.content);
    }

    /**
     * Every loaded item is set to state = 0, the value finishAnswer leaves. History never matches the
     * state == 1 checks used for a reply in progress.
     */
    private void fillMissingRoles(List<ChatMessage> data) {
        if (data == null) {
            return;
        }
        for (ChatMessage message : data) {
            // A missing role is derived from the id: "abc_u" becomes user, and any other id,
            // including null, becomes assistant.
            if (TextUtils.isEmpty(message.role)) {
                message.role = message.id != null && message.id.endsWith("_u")
                        ? "user"
                        : "assistant";
            }
            message.state = 0;
        }
    }

    /**
     * Clears the same per-session state as openSession but sets sessionId to null. It then picks
     * the latest session other than the deleted one, or creates a new session when none is left.
     */
    private void resetToSession(String deletedSessionId) {
        closeDrawer();
        // Cancelling first means a late callback from the old stream cannot reach pendingAnswer,
        // which is cleared next.
        AiClient.getInstance().cancel();
        answering = false;
        streamId = null;
        pendingAnswer = null;
        sessionId = null;
        messageAdapter.setMessages(new ArrayList<>());
        historyPageSize = 50;
        hasMoreHistory = true;
        loadingHistory = false;
        updateSendButton();
        openLatestSession(deletedSessionId);
    }

    private void sendInput() {
        // While an answer streams, the same button acts as stop.
        if (answering) {
            stopAnswer();
            return;
        }
        long now = System.currentTimeMillis();
        if (now < rateLimitUntil) {
            // Rounds the remaining block up to whole seconds: 2500 ms left gives (2500 + 999) /
            // 1000 = 3.
            long seconds = (rateLimitUntil - now + ONE_SECOND_MS - 1) / ONE_SECOND_MS;
            showToast(getString(R.string.ai_rate_limited, seconds));
            return;
        }
        // Sends less than one second apart are refused, for example one made 400 ms after the
        // last.
        if (now - lastSendTime < ONE_SECOND_MS) {
            showToast(getString(R.string.ai_rate_limited_default));
            return;
        }

        String question = messageInput.getText().toString().trim();
        // Whitespace-only input is dropped without a toast and does not update lastSendTime.
        if (TextUtils.isEmpty(question)) {
            return;
        }
        lastSendTime = now;
        // Clearing the input fires its watcher, which disables the send button until new text is
        // typed.
        messageInput.setText("");

        ChatMessage userMessage = new ChatMessage("user", question);
        userMessage.time = ChatTime.now();
        messageAdapter.addMessage(userMessage);
        scrollToBottom();

        // With no session yet, the reply is created and streamed only after createSessionAndSend
        // gets an id.
        if (TextUtils.isEmpty(sessionId)) {
            createSessionAndSend(question);
            return;
        }

        ChatMessage assistantMessage = createAssistantMessage(question);
        streamAnswer(question, assistantMessage);
    }

    /**
     * Does nothing when the drawer is already open. The panel is made visible before animating
     * because closeDrawer leaves it GONE, and the session list is refreshed on each open.
     */
    private void openDrawer() {
        if (drawerOpen) {
            return;
        }
        drawerOpen = true;
        hideKeyboard();

        drawerPanel.setVisibility(View.VISIBLE);
        animateDrawerOpen();

        loadSessions();
    }

    /**
     * Ignores an empty id. It cancels any running stream, clears the per-session state and empties
     * the list before loading the target's history, so nothing from the previous session remains.
     */
    private void openSession(String targetSessionId, String title) {
        if (TextUtils.isEmpty(targetSessionId)) {
            return;
        }
        AiClient.getInstance().cancel();
        answering = false;
        streamId = null;
        pendingAnswer = null;
        sessionId = targetSessionId;
        messageAdapter.setMessages(new ArrayList<>());
        historyPageSize = 50;
        hasMoreHistory = true;
        loadingHistory = false;
        updateSendButton();
        loadHistory();
    }

    /**
     * Returns the incoming items whose key is neither shown already nor seen earlier in the same
     * batch, keeping their order; HashSet.add returns false for a repeated key.
     */
    private List<ChatMessage> removeDuplicateMessages(List<ChatMessage> data) {
        Set<String> existingKeys = new HashSet<>();
        for (ChatMessage message : messageAdapter.getData()) {
            existingKeys.add(messageKey(message));
        }
        List<ChatMessage> uniqueMessages = new ArrayList<>();
        for (ChatMessage message : data) {
            String key = messageKey(message);
            if (existingKeys.add(key)) {
                uniqueMessages.add(message);
            }
        }
        return uniqueMessages;
    }

    /**
     * Used by onCreate when no session id came with the intent; no session is excluded.
     */
    private void openLatestOrCreate() {
        openLatestSession(null);
    }

    /**
     * Picks the entry with the largest getUpdatedAt, skipping null entries, entries without an id
     * and the excluded id. Because the comparison is strict, ties keep the first entry: values 5,
     * 9, 9 select the first 9. When nothing is left, a new session is created.
     */
    private void openLatestSession(String excludeSessionId) {
        showLoading();
        AiClient.getInstance().loadSessions(new AiClient.ResultCallback<List<ChatSession>>() {
            @Override
            public void onSuccess(List<ChatSession> data) {
                hideLoading();
                if (isFinishing()) {
                    return;
                }
                ChatSession latestSession = null;
                if (data != null) {
                    for (ChatSession session : data) {
                        if (session == null || TextUtils.isEmpty(session.id)) {
                            continue;
                        }
                        if (!TextUtils.isEmpty(excludeSessionId) && excludeSessionId.equals(session.id)) {
                            continue;
                        }
                        if (latestSession == null || session.getUpdatedAt() > latestSession.getUpdatedAt()) {
                            latestSession = session;
                        }
                    }
                }
                if (latestSession == null) {
                    createNewSession();
                    return;
                }
                openSession(latestSession.id, latestSession.title);
            }

            @Override
            public void onError(AiApiException exception) {
                hideLoading();
                if (isFinishing()) {
                    return;
                }
                showToast(AiErrorHelper.getMessage(AiChatActivity.this, exception));
            }
        });
    }

    /**
     * Merges chunks: the first chunk queues one refresh SCROLL_DELAY_MS later, and chunks arriving
     * in that window only change the text. The bottom check runs before the refresh, so the
     * decision reflects where the user was before the item grew.
     */
    private void scheduleItemRefresh(ChatMessage message) {
        if (scrollScheduled) {
            return;
        }
        scrollScheduled = true;
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                scrollScheduled = false;
                int position = messageAdapter.getData().indexOf(message);
                if (position >= 0) {
                    boolean needScroll = isAtBottom();
                    messageAdapter.notifyItemChanged(position);
                    if (needScroll) {
                        scrollToBottom();
                    }
                }
            }
        }, SCROLL_DELAY_MS);
    }

    /**
     * Posted to the list so it runs after the current adapter change and counts an item that was
     * just added.
     */
    private void scrollToBottom() {
        messageList.post(new Runnable() {
            @Override
            public void run() {
                int count = messageAdapter.getItemCount();
                if (count > 0) {
                    messageList.scrollToPosition(count - 1);
                }
            }
        });
    }

    /**
     * A release past 20% of the drawer width closes it; with 864 px, 200 closes and 150 snaps back
     * open.
     */
    private void onDrawerReleased(float translationX) {
        if (translationX > drawerWidth * DRAWER_SWIPE_RATIO) {
            closeDrawer();
        } else {
            if (drawerOpen) {
                animateDrawerOpen();
            }
        }
    }

    /**
     * The extras are added only for a non-empty id, and the title only travels with an id. Without
     * one, onCreate opens the latest session instead.
     */
    public static void startWithSession(Activity activity, String sessionId, String sessionTitle) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, AiChatActivity.class);
        if (!TextUtils.isEmpty(sessionId)) {
            intent.putExtra(EXTRA_SESSION_ID, sessionId);
            intent.putExtra(EXTRA_SESSION_TITLE, sessionTitle);
        }
        activity.startActivity(intent);
    }

    /**
     * Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK.
     */
    public static void startFromContext(Context context) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, AiChatActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Settles the reply locally first, using a stopped label when no text arrived, so later chunks
     * and onComplete see state 0 and change nothing. The server is then asked to stop with the
     * current sessionId and streamId, and streamId is still null if onStreamId never ran.
     */
    private void stopAnswer() {
        if (pendingAnswer != null && pendingAnswer.state == 1) {
            pendingAnswer.state = 0;
            if (TextUtils.isEmpty(pendingAnswer.content)) {
                pendingAnswer.content = getString(R.string.ai_stopped);
            }
            int position = messageAdapter.getData().indexOf(pendingAnswer);
            if (position >= 0) {
                messageAdapter.notifyItemChanged(position);
            }
        }
        answering = false;
        updateSendButton();
        AiClient.getInstance().stopStream(sessionId, streamId);
    }

    /**
     * Safe to call before initMessageList and when no refresh is running.
     */
    private void stopRefreshing() {
        if (historyRefreshLayout != null && historyRefreshLayout.isRefreshing()) {
            historyRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * With two items, such as one question and one answer, the button stays hidden; the third item
     * shows it.
     */
    private void updateHumanServiceVisibility() {
        if (humanServiceButton == null || messageAdapter == null) {
            return;
        }
        humanServiceButton.setVisibility(messageAdapter.getItemCount() > HUMAN_SERVICE_MIN_COUNT ? View.VISIBLE : View.GONE);
    }

    /**
     * Both views are null until initInputBar runs. While answering, the button shows stop and is
     * always enabled. Otherwise it is enabled for any non-empty raw text, including whitespace
     * that sendInput later drops. rateLimitUntil is not checked here, so typing during a block
     * enables the button and sendInput answers with the countdown toast.
     */
    private void updateSendButton() {
        if (sendButton == null || sendIcon == null) {
            return;
        }
        if (answering) {
            sendButton.setBackgroundResource(R.drawable.ai_btn_stop);
            sendIcon.setImageResource(R.drawable.ic_ai_stop);
            sendButton.setEnabled(true);
            sendButton.setContentDescription(getString(R.string.ai_stop));
            return;
        }
        sendButton.setBackgroundResource(R.drawable.ai_btn_send);
        sendIcon.setImageResource(R.drawable.ic_ai_send);
        sendButton.setContentDescription(getString(R.string.ai_send));
        boolean canSend = messageInput != null && messageInput.getText().length() > 0;
        sendButton.setEnabled(canSend);
    }

    @Override
    public void onBackPressed() {
        // Back closes an open drawer before it can leave the screen.
        if (drawerOpen) {
            closeDrawer();
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // BaseActivityY may already have finished the screen in its onCreate, and then no views
        // are set up.
        if (isFinishing()) {
            return;
        }
        setContentView(R.layout.activity_ai_chat);
        StatusBarUtils.setStatusBarColor(this, getResources().getColor(R.color.ai_header_start));
        sessionId = getIntent().getStringExtra(EXTRA_SESSION_ID);
        sessionTitle = getIntent().getStringExtra(EXTRA_SESSION_TITLE);

        // initMessageList must run before initInputBar so that updateHumanServiceVisibility finds
        // the adapter on its first call.
        initToolbar();
        initMessageList();
        initInputBar();
        initDrawer();

        // A session passed in is loaded directly; otherwise the latest session is opened or a new
        // one created.
        if (!TextUtils.isEmpty(sessionId)) {
            loadHistory();
        } else {
            openLatestOrCreate();
        }
    }

    @Override
    protected void onDestroy() {
        // Cancels the stream and drops queued handler work, such as the rate-limit re-enable and
        // pending chunk refreshes, so none of it runs after destruction.
        AiClient.getInstance().cancel();
        mainHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Leaving the screen while a reply streams cancels the stream and settles the reply, so it is
     * not left at state == 1.
     */
    @Override
    protected void onStop() {
        if (answering) {
            AiClient.getInstance().cancel();
            onStreamStopped();
        }
        super.onStop();
    }

    /**
     * Only one answer may stream at a time. The question comes from the message's question field; when that is empty, the
     * nearest earlier user message is used. The same item is cleared and reused rather than a new
     * one being added.
     */
    @Override
    public void onRetryMessage(ChatMessage message) {
        if (answering || message == null) {
            return;
        }
        // The message must still be in the current list; a retry from a replaced list is ignored.
        int position = messageAdapter.getData().indexOf(message);
        if (position < 0) {
            return;
        }

        String question = message.question;
        if (TextUtils.isEmpty(question)) {
            // Walks back from the failed reply to the nearest user message before it.
            for (int i = position - 1; i >= 0; i--) {
                ChatMessage item = messageAdapter.getData().get(i);
                if (item.isUser()) {
                    question = item.content;
                    break;
                }
            }
        }
        if (TextUtils.isEmpty(question)) {
            return;
        }

        // The found question is stored on the reply, so a later retry uses it directly.
        message.question = question;
        message.content = "";
        message.state = 1;
        messageAdapter.notifyItemChanged(position);
        streamAnswer(question, message);
    }

    @Override
    public void onSessionClick(ChatSession session) {
        if (session == null || TextUtils.isEmpty(session.id)) {
            return;
        }
        // Tapping the open session only closes the drawer and does not reload its history.
        if (session.id.equals(sessionId)) {
            closeDrawer();
            return;
        }
        closeDrawer();
        openSession(session.id, session.title);
    }

    @Override
    public void onSessionDelete(ChatSession session) {
        if (session == null || TextUtils.isEmpty(session.id)) {
            return;
        }
        // Deletion runs only from the positive button; the negative button just dismisses the
        // dialog.
        new AlertDialog.Builder(this)
                .setTitle(R.string.ai_delete_session)
                .setMessage(R.string.ai_delete_session_msg)
                .setNegativeButton(R.string.ai_cancel, null)
                .setPositiveButton(R.string.ai_delete, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        deleteSession(session);
                    }
                })
                .show();
    }
}

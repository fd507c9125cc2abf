/*
 * Takes capture data from lib.frameBuffer in PACKET_BLOCK_SIZE chunks and walks each chunk as
 * 188-byte MPEG-TS packets starting at offset 4. Each packet passes three stages in order. First,
 * under bufferLock, it may be forwarded to tsBuffer, where PID 0x11 packets are rewritten and held
 * back one packet in pre_buf. Then PID 0x11 payloads are assembled into whole video units in the
 * channels ring. Last, PID 0x22 payloads are assembled into byte-swapped 960-byte audio frames for
 * auxBuffer and the slots ring. No stage forwards or assembles anything until two SPS start codes
 * have been seen, and a video buffer overflow clears that state again.
 */
package com.galnoria.jar;

import android.util.Log;

import java.util.Arrays;

/**
 * Splits captured data into 188-byte transport packets and forwards patched packets to tsBuffer.
 * It also rebuilds video units into the channels ring and audio frames into auxBuffer and the slots
 * ring.
 */
final class ParseTsThread extends Thread {
    /**
     * Owner of every buffer, counter and flag this thread reads or writes; the locks used with it
     * are static fields of GALNORIA, so all instances share them.
     */
    final GALNORIA lib;

    private ParseTsThread(GALNORIA galnoria) { this.lib = galnoria; }

    @Override
    public final void run() {
        // Per-thread scratch state: tmp_video_buf collects one video unit and tmp_audio_buf one
        // audio frame of at most 1920 bytes. pre_buf holds the previous forwarded video packet so
        // it can be emitted one packet late, and pre_pat keeps the seven bytes cut from offsets 5
        // to 11 of a packet until they are written into a later one.
        byte[] tmp_video_buf = new byte[1000000],
               tmp_stream_buf = new byte[GALNORIA.PACKET_BLOCK_SIZE],
               tmp_audio_buf = new byte[1920],
               new_audio_buf = new byte[1920],
               new_ts_buf = new byte[188],
               tmp_ts_buf = new byte[188],
               pre_buf = new byte[188],
               pre_pat = new byte[7];

        // A zeroed pre_buf has no 0x47 sync byte at index 0, which the forwarding stage reads as
        // no packet pending.
        Arrays.fill(pre_buf, (byte) 0x00);

        // sps_pps_find_flag gates forwarding and assembly; it is set once pat_find_count reaches
        // two SPS sightings and is cleared only on video buffer overflow. pre_pat_flag,
        // pat_continuity and have_pat belong to the packet rewrite and are reset whenever
        // forwarding is inactive.
        int sps_pps_find_flag = 0,
            tmp_video_buf_pos = 0,
            pat_find_count = 0,
            tmp_audio_buf_pos = 0,
            audio_started = 0,
            pre_pat_flag = 0,
            pat_continuity = 0,
            have_pat = 0;

        // tmp_video_pts and tmp_audio_pts hold the PTS of the unit or frame being assembled;
        // last_pts keeps the previous audio PTS for the drift count.
        long tmp_video_pts = 0,
             tmp_audio_pts = 0,
             last_pts = 0;

        // Polls until captureRunning turns false; with fewer than PACKET_BLOCK_SIZE bytes captured
        // the loop spins without waiting.
        while (this.lib.captureRunning) {
            if (this.lib.captureCount >= GALNORIA.PACKET_BLOCK_SIZE) {
                // frameBufferLock is held only while the chunk is copied out and the rest is
                // shifted to the front, so it is released before any parsing starts.
                synchronized (GALNORIA.frameBufferLock) {
                    // captureCount is lowered before the shift, so the shift moves exactly the bytes
                    // left after this chunk.
                    System.arraycopy(this.lib.frameBuffer, 0, tmp_stream_buf, 0, GALNORIA.PACKET_BLOCK_SIZE);
                    this.lib.captureCount -= GALNORIA.PACKET_BLOCK_SIZE;
                    System.arraycopy(this.lib.frameBuffer, GALNORIA.PACKET_BLOCK_SIZE, this.lib.frameBuffer, 0, this.lib.captureCount);
                }

                // Packets are read at 4, 192, 380 and so on. A start must stay below
                // PACKET_BLOCK_SIZE - 4.
                for (int tmp_stream_buf_pos = 4; tmp_stream_buf_pos < (GALNORIA.PACKET_BLOCK_SIZE - 4); tmp_stream_buf_pos += 188) {

                    // bufferLock covers tsBuffer, tsBufferLength and the reader wake-up for the
                    // whole forwarding stage of one packet.
                    synchronized (GALNORIA.bufferLock) {
                        // Forwarding needs both two SPS sightings and tsStreamStarted; otherwise
                        // the else branch drops the held packet and the rewrite state.
                        if ((sps_pps_find_flag != 0) && (this.lib.tsStreamStarted)) {

                            if (this.lib.tsBufferLength >= GALNORIA.TS_BUFFER_SIZE) {
                                if (GALNORIA.DEBUG_LOG)
                                    Log.d("eMPIA Lib", "new_ts_buf Overflow!!!");
                                // On overflow, unread data is discarded by restarting at offset 0
                                // rather than blocking the parser.
                                this.lib.tsBufferLength = 0;
                            }
                            // PID 0x00
                            if ((tmp_stream_buf[tmp_stream_buf_pos] == 0x47) && (tmp_stream_buf[tmp_stream_buf_pos + 2] == 0)) {
                                // Byte 0 must be the 0x47 sync byte, and byte 2 holds only the low
                                // eight bits of the PID. The helper runs before the copy, so the
                                // copy carries anything it writes into the packet.
                                GALNORIA.writePaddedAltHeader(this.lib, tmp_stream_buf, tmp_stream_buf_pos);
                                System.arraycopy(tmp_stream_buf, tmp_stream_buf_pos, this.lib.tsBuffer, this.lib.tsBufferLength, GALNORIA.TS_PACKET_SIZE);
                                this.lib.tsBufferLength += GALNORIA.TS_PACKET_SIZE;
                                // setFlagCb is called after each forwarded PID 0x00 packet; flagCb
                                // gates both PID 0x10 forwarding and the drain sequence below.
                                GALNORIA.setFlagCb(this.lib);
                            }

                            // PID 0x10
                            if (this.lib.flagCb && (tmp_stream_buf[tmp_stream_buf_pos] == 0x47) && (tmp_stream_buf[tmp_stream_buf_pos + 2] == 0x10)) {
                                // Same order as the PID 0x00 case: patch through the helper,
                                // append 188 bytes, then call requestDrain.
                                GALNORIA.writePaddedBuffer(this.lib, tmp_stream_buf, tmp_stream_buf_pos);
                                System.arraycopy(tmp_stream_buf, tmp_stream_buf_pos, this.lib.tsBuffer, this.lib.tsBufferLength, GALNORIA.TS_PACKET_SIZE);
                                this.lib.tsBufferLength += GALNORIA.TS_PACKET_SIZE;
                                GALNORIA.requestDrain(this.lib);
                            }

                            // Drain sequence, advanced one step per matching packet: a packet with
                            // the payload-unit-start bit (0x40 in byte 1) calls startDropping, a
                            // later PID 0x11 packet while dropping calls startDecoding, and while
                            // decoding, a packet holding 00 00 00 01 67 at offsets 28 to 32 calls
                            // markEndOfStream.
                            if (this.lib.flagCb && this.lib.drainRequested) {
                                if ((tmp_stream_buf[tmp_stream_buf_pos + 1] & 64) == 64)
                                    GALNORIA.startDropping(this.lib);
                                if ((tmp_stream_buf[tmp_stream_buf_pos + 2] == 0x11) && this.lib.dropping) {
                                    GALNORIA.startDecoding(this.lib);
                                }
                                if (this.lib.decoding && (tmp_stream_buf[tmp_stream_buf_pos + 28] == 0x00) && (tmp_stream_buf[tmp_stream_buf_pos + 29] == 0x00) && (tmp_stream_buf[tmp_stream_buf_pos + 30] == 0x00) && (tmp_stream_buf[tmp_stream_buf_pos + 31] == 0x01) && (tmp_stream_buf[tmp_stream_buf_pos + 32] == 0x67)) {
                                    GALNORIA.markEndOfStream(this.lib);
                                }
                            }

                            // PID 0x11 packets are rewritten and delayed only after
                            // markEndOfStream; until then video packets are not forwarded at all.
                            if (this.lib.flagCb && this.lib.drainRequested && this.lib.endOfStream && (tmp_stream_buf[tmp_stream_buf_pos] == 0x47)) {
                                if (tmp_stream_buf[tmp_stream_buf_pos + 2] == 0x11) {
                                    // a video packet whose last 176 bytes are zero becomes a null packet
                                    for (int n = 0; tmp_stream_buf[tmp_stream_buf_pos + 187 - n] == 0; ) {
                                        // Reached when offsets 12 to 187, all 176 bytes, are zero.
                                        // The PID becomes 0x1FFF and the start bit is cleared, so
                                        // the packet never reaches tsBuffer and, with byte 2 no
                                        // longer 0x11, video assembly skips it too. Its bytes 5 to
                                        // 11 are kept for a later packet if byte 5 is set, and the
                                        // first such packet fixes the starting continuity counter.
                                        if (++n == 176) {
                                            tmp_stream_buf[tmp_stream_buf_pos + 1] = 0x1F;
                                            tmp_stream_buf[tmp_stream_buf_pos + 2] = (byte) 0xFF;
                                            if (tmp_stream_buf[tmp_stream_buf_pos + 5] != 0) {
                                                System.arraycopy(tmp_stream_buf, tmp_stream_buf_pos + 5, pre_pat, 0, 7);
                                                have_pat = 1;
                                            }
                                            if (pre_pat_flag == 0) {
                                                pat_continuity = tmp_stream_buf[tmp_stream_buf_pos + 3] & 0x0F;
                                                pre_pat_flag = 1;
                                            }
                                            break;
                                        }
                                    }
                                    if ((tmp_stream_buf[tmp_stream_buf_pos + 1] != 0x1F) || (tmp_stream_buf[tmp_stream_buf_pos + 2] != (byte) 0xFF)) {
                                        // The previous packet is emitted only now, once it is
                                        // known whether this packet starts a new unit; a start
                                        // means the previous packet ended its unit, and its
                                        // trailing zero padding becomes adaptation-field stuffing.
                                        if (pre_buf[0] == 0x47) {
                                            if ((tmp_stream_buf[tmp_stream_buf_pos] == 0x47) && (tmp_stream_buf[tmp_stream_buf_pos + 1] == 0x40)) {
                                                // The previous packet was itself a start packet,
                                                // already cut to a one-byte adaptation field. With k
                                                // trailing zeros, byte 4 becomes k + 1 and k 0xFF
                                                // bytes are inserted at offset 6, pushing the
                                                // payload right. For k = 10, 172 payload bytes from
                                                // offset 6 land at 16 to 187, after stuffing at 6 to
                                                // 15.
                                                if (pre_buf[1] == 0x40) {
                                                    int i_sps_pps_find_count;
                                                    // count the trailing zero bytes
                                                    for (i_sps_pps_find_count = 0; pre_buf[188 - 1 - i_sps_pps_find_count] == 0; i_sps_pps_find_count++) { }
                                                    if (i_sps_pps_find_count > 0) {
                                                        System.arraycopy(pre_buf, 6, tmp_ts_buf, 0, 188 - 6 - i_sps_pps_find_count);
                                                        pre_buf[4] = (byte) (i_sps_pps_find_count + 1);
                                                        pre_buf[5] = 0;
                                                        for (int n = 0; n < i_sps_pps_find_count; n++) {
                                                            pre_buf[n + 6] = (byte) 0xFF;
                                                        }
                                                        System.arraycopy(tmp_ts_buf, 0, pre_buf, 6 + i_sps_pps_find_count, 188 - 6 - i_sps_pps_find_count);
                                                    }
                                                } else {
                                                    // The previous packet keeps its 12-byte prefix,
                                                    // where bytes 5 to 11 hold the restored seven bytes,
                                                    // so byte 4 becomes 7 + k. For k = 20, byte 4 is 27,
                                                    // 0xFF fills 12 to 31 and 156 payload bytes move to
                                                    // 32 to 187.
                                                    int i_sps_pps_find_count;
                                                    // count the trailing zero bytes
                                                    for (i_sps_pps_find_count = 0; pre_buf[188 - 1 - i_sps_pps_find_count] == 0; i_sps_pps_find_count++) { }
                                                    if (i_sps_pps_find_count > 0) {
                                                        System.arraycopy(pre_buf, 12, tmp_ts_buf, 0, 188 - 12 - i_sps_pps_find_count);
                                                        pre_buf[4] = (byte) (0x07 + i_sps_pps_find_count);
                                                        for (int n = 0; n < i_sps_pps_find_count; n++) {
                                                            pre_buf[n + 12] = (byte) 0xFF;
                                                        }
                                                        System.arraycopy(tmp_ts_buf, 0, pre_buf, 12 + i_sps_pps_find_count, 188 - 12 - i_sps_pps_find_count);
                                                    }
                                                }
                                                System.arraycopy(pre_buf, 0, this.lib.tsBuffer, this.lib.tsBufferLength, GALNORIA.TS_PACKET_SIZE);
                                                this.lib.tsBufferLength = this.lib.tsBufferLength + GALNORIA.TS_PACKET_SIZE;
                                            } else {
                                                // The previous packet is emitted unchanged when this
                                                // packet does not start a unit.
                                                System.arraycopy(pre_buf, 0, this.lib.tsBuffer, this.lib.tsBufferLength, GALNORIA.TS_PACKET_SIZE);
                                                this.lib.tsBufferLength = this.lib.tsBufferLength + GALNORIA.TS_PACKET_SIZE;
                                            }
                                        }
                                        // A start packet loses its seven-byte adaptation content.
                                        // Bytes 5 to 11 are saved in pre_pat when byte 5 is set,
                                        // and the field shrinks to one zero flag byte. Bytes 12 to
                                        // 27 move to 6 to 21, trailerBytes fills 22 to 27, and 28
                                        // to 187 stay in place.
                                        if ((tmp_stream_buf[tmp_stream_buf_pos] == 0x47) && (tmp_stream_buf[tmp_stream_buf_pos + 1] == 0x40)) {
                                            if (tmp_stream_buf[tmp_stream_buf_pos + 5] != 0) {
                                                System.arraycopy(tmp_stream_buf, tmp_stream_buf_pos + 5, pre_pat, 0, 7);
                                                tmp_stream_buf[tmp_stream_buf_pos + 5] = 0;
                                                have_pat = 1;
                                            }
                                            tmp_stream_buf[tmp_stream_buf_pos + 4] = 0x01; // adaptation field length
                                            System.arraycopy(tmp_stream_buf, tmp_stream_buf_pos, new_ts_buf, 0, 6);
                                            System.arraycopy(tmp_stream_buf, 12 + tmp_stream_buf_pos, new_ts_buf, 6, 16);
                                            System.arraycopy(this.lib.trailerBytes, 0, new_ts_buf, 22, 6);
                                            System.arraycopy(tmp_stream_buf, 28 + tmp_stream_buf_pos, new_ts_buf, 28, 160);
                                            System.arraycopy(new_ts_buf, 0, tmp_stream_buf, tmp_stream_buf_pos, 188);
                                        }

                                        // restore the saved bytes into the next packet that does not start a unit
                                        if ((have_pat != 0) && (tmp_stream_buf[tmp_stream_buf_pos + 1] != 0x40)) {
                                            // Bytes saved from a start or null packet go into the
                                            // next non-start packet at offsets 5 to 11, the same
                                            // place the else branch above keeps as its 12-byte
                                            // prefix.
                                            System.arraycopy(pre_pat, 0, tmp_stream_buf, tmp_stream_buf_pos + 5, 7);
                                            have_pat = 0;
                                        }

                                        if (pre_pat_flag != 0) {
                                            // Once a null packet has been dropped, each packet
                                            // kept on this path gets a continuity counter counted
                                            // on from that packet's own, wrapping at 16, so the
                                            // dropped packets leave no gap; starting at 14 the
                                            // packets get 14, 15, 0, 1.
                                            tmp_stream_buf[tmp_stream_buf_pos + 3] = (byte) ((tmp_stream_buf[tmp_stream_buf_pos + 3] & 0xf0) | pat_continuity);
                                            pat_continuity++;
                                            if (pat_continuity == 0x10) {
                                                pat_continuity = 0x00;
                                            }
                                        }

                                        // Held back until the next kept video packet decides how
                                        // it is padded.
                                        System.arraycopy(tmp_stream_buf, tmp_stream_buf_pos, pre_buf, 0, GALNORIA.TS_PACKET_SIZE);
                                    }
                                }
                            }

                            // notify is legal here because bufferLock is held; the woken reader
                            // runs only after this block releases it.
                            if (this.lib.tsBufferLength >= GALNORIA.TS_READ_SIZE && this.lib.readerWaiting) {
                                GALNORIA.bufferLock.notify();
                            }
                        } else {
                            // Clearing pre_buf[0] makes the next active period start with no
                            // pending packet.
                            Arrays.fill(pre_buf, (byte) 0x00);
                            Arrays.fill(pre_pat, (byte) 0x00);
                            pre_pat_flag = 0;
                            pat_continuity = 0;
                            have_pat = 0;
                        }
                    }

                    // video
                    if ((tmp_stream_buf[tmp_stream_buf_pos] == 0x47) && (tmp_stream_buf[tmp_stream_buf_pos + 2] == 0x11)) {
                        // Offset in the packet where the first NAL start code is expected, built
                        // from the adaptation field length in byte 4; for byte 4 = 1 it is 22.
                        // header_fits needs tmp_ts_range + 11 <= 188, so byte 4 may be at most
                        // 156, which keeps every index read below inside the packet.
                        int tmp_ts_range = (tmp_stream_buf[tmp_stream_buf_pos + 4] & 0xff) + 5 + 8 + 1 + 7;
                        int nal_pos = tmp_stream_buf_pos + tmp_ts_range;
                        // the headers and the start code that follows must lie inside the packet
                        boolean header_fits = tmp_ts_range + 6 + 5 <= 188;

                        // skip an access unit delimiter
                        if (header_fits
                                && (tmp_stream_buf[nal_pos] == 0x00)
                                && (tmp_stream_buf[nal_pos + 1] == 0x00)
                                && (tmp_stream_buf[nal_pos + 2] == 0x00)
                                && (tmp_stream_buf[nal_pos + 3] == 0x01)
                                && (tmp_stream_buf[nal_pos + 4] == 0x09)) {
                            // Only an access unit delimiter followed by 0x30 is skipped, moving
                            // the payload start 6 bytes later; for byte 4 = 1 the payload then
                            // starts at 28 and holds 160 bytes.
                            if (tmp_stream_buf[nal_pos + 5] == 0x30) {
                                tmp_ts_range += 6;
                            }
                        }

                        int payload_pos = tmp_stream_buf_pos + tmp_ts_range;
                        // Any start code at the payload start marks a new unit, so the unit
                        // collected so far is flushed first.
                        if (header_fits
                                && (tmp_stream_buf[payload_pos] == 0x00)
                                && (tmp_stream_buf[payload_pos + 1] == 0x00)
                                && (tmp_stream_buf[payload_pos + 2] == 0x00)
                                && (tmp_stream_buf[payload_pos + 3] == 0x01)) {
                            // A 0x67 NAL (SPS) counts toward the two sightings needed before
                            // assembly and forwarding begin; the count stops at 2.
                            if (tmp_stream_buf[payload_pos + 4] == 0x67) {
                                if (pat_find_count < 2) {
                                    pat_find_count++;
                                }
                                if (pat_find_count == 2) {
                                    sps_pps_find_flag = 1;
                                }
                            }
                            if (tmp_video_buf_pos > 0) {
                                synchronized (GALNORIA.captureLock) {
                                    int i_padding_count;
                                    // cut off trailing padding
                                    for (i_padding_count = 0; tmp_video_buf[tmp_video_buf_pos - 1 - i_padding_count] == 0; i_padding_count++) { }
                                    // Trailing zero bytes are treated as padding and left out of
                                    // the stored length.
                                    int i_media_data_len = tmp_video_buf_pos - i_padding_count;
                                    // audioSequence indexes the channels ring here; the slot gets
                                    // the unit bytes, their length and the PTS taken from the
                                    // unit's start packet.
                                    System.arraycopy(tmp_video_buf, 0, this.lib.channels[this.lib.audioSequence].data, 0, i_media_data_len);
                                    this.lib.channels[this.lib.audioSequence].length = i_media_data_len;
                                    this.lib.channels[this.lib.audioSequence].timestamp = tmp_video_pts;

                                    // The notify comes before the index moves, but the waiting
                                    // reader cannot run until captureLock is released, and by then
                                    // audioSequence already points past this slot.
                                    if (this.lib.videoReaderWaiting)
                                        { GALNORIA.captureLock.notify(); }

                                    // The ring wraps after VIDEO_FRAME_COUNT slots, so the oldest
                                    // slot is rewritten next.
                                    this.lib.audioSequence += 1;
                                    if (this.lib.audioSequence == GALNORIA.VIDEO_FRAME_COUNT)
                                        { this.lib.audioSequence = 0; }

                                    // clean src buffer
                                    tmp_video_buf_pos = 0;
                                    tmp_video_pts = 0;
                                }
                            }
                        }
                        if (sps_pps_find_flag != 0) {
                            // Room is checked for the larger of the two copies below, 176 bytes;
                            // on failure the whole parse state is reset.
                            if ((tmp_video_buf_pos + 160 <= 1000000) && (tmp_video_buf_pos + 176 <= 1000000)) {
                                if (tmp_stream_buf[tmp_stream_buf_pos + 1] == 0x40) {
                                    // A start packet whose header would run past the packet end is
                                    // dropped; continue also skips the audio check, which cannot
                                    // match a PID 0x11 packet.
                                    if (!header_fits) {
                                        continue;
                                    }
                                    int i_ptsdts_index = (tmp_stream_buf[tmp_stream_buf_pos + 4] & 0xff) + 5 + 1;
                                    // 33-bit PTS read from offsets byte4 + 14 to byte4 + 18 with
                                    // the marker bits masked off; for byte 4 = 1 these are offsets
                                    // 15 to 19.
                                    tmp_video_pts  = ((long) (tmp_stream_buf[tmp_stream_buf_pos + 8 + i_ptsdts_index] & 0xff & 0x0e) << 29);
                                    tmp_video_pts |= ((long) (tmp_stream_buf[tmp_stream_buf_pos + 9 + i_ptsdts_index] & 0xff) << 22);
                                    tmp_video_pts |= ((long) (tmp_stream_buf[tmp_stream_buf_pos + 10 + i_ptsdts_index] & 0xff & 0xfe) << 14);
                                    tmp_video_pts |= ((long) (tmp_stream_buf[tmp_stream_buf_pos + 11 + i_ptsdts_index] & 0xff) << 7);
                                    tmp_video_pts |= ((long) (tmp_stream_buf[tmp_stream_buf_pos + 12 + i_ptsdts_index] & 0xff & 0xfe) >> 1);

                                    // The payload runs from payload_pos to the packet end, so it
                                    // leaves out any skipped delimiter.
                                    int i_media_data_len = 188 - tmp_ts_range;
                                    System.arraycopy(tmp_stream_buf, payload_pos, tmp_video_buf, tmp_video_buf_pos, i_media_data_len);
                                    tmp_video_buf_pos += i_media_data_len;
                                } else {
                                    // Continuation packets always give 176 bytes from offset 12,
                                    // matching the 12-byte prefix used by the rewrite above.
                                    System.arraycopy(tmp_stream_buf, 12 + tmp_stream_buf_pos, tmp_video_buf, tmp_video_buf_pos, 176);
                                    tmp_video_buf_pos += 176;
                                }
                            } else {
                                if (GALNORIA.DEBUG_LOG) {
                                    Log.d("eMPIA Lib", "tmp_video_buf Overflow!!!");
                                }
                                // Overflow discards both partial buffers and restarts the SPS
                                // search, which also turns forwarding off from the next packet on.
                                tmp_audio_buf_pos = 0;
                                pat_find_count = 0;
                                sps_pps_find_flag = 0;
                                tmp_video_buf_pos = 0;
                                audio_started = 0;
                            }
                        }
                    }

                    // audio
                    if ((tmp_stream_buf[tmp_stream_buf_pos] == 0x47) && (tmp_stream_buf[tmp_stream_buf_pos + 2] == 0x22) && (sps_pps_find_flag != 0)) {
                        // 184 is the largest append, so in effect the frame is dropped once fewer
                        // than 184 of the 1920 bytes remain.
                        if (tmp_audio_buf_pos + 164 > 1920 || tmp_audio_buf_pos + 60 > 1920 || tmp_audio_buf_pos + 184 > 1920) {
                            if (GALNORIA.DEBUG_LOG)
                                Log.d("eMPIA Lib", "tmp_audio_buf Overflow!!!");
                            tmp_audio_buf_pos = 0;
                            audio_started = 0;
                        } else if (tmp_stream_buf[tmp_stream_buf_pos + 1] == 0x40) {
                            // Continuation packets are ignored until a start packet has been seen.
                            if (audio_started == 0)
                                audio_started = 1;
                            if (tmp_audio_buf_pos > 0) {
                                // A frame is always passed on as 960 bytes. One start packet (164)
                                // plus four full packets (736) plus one adaptation packet (60)
                                // makes exactly 960; a shorter frame is padded with zeros from the
                                // cleared buffer, and a longer one is cut.
                                if (tmp_audio_buf_pos != 960) {
                                    if (GALNORIA.DEBUG_LOG)
                                        Log.d("eMPIA Lib", "tmp_audio_buf_length = " + tmp_audio_buf_pos);
                                    tmp_audio_buf_pos = 960;
                                }
                                // swap the byte order of each 16-bit sample
                                for (int n = 0; n < tmp_audio_buf_pos; n += 2) {
                                    new_audio_buf[n] = tmp_audio_buf[n + 1];
                                    new_audio_buf[n + 1] = tmp_audio_buf[n];
                                }
                                // auxBuffer is fed only while the stream is started and the drain
                                // has been requested; the slots ring below is fed regardless.
                                synchronized (GALNORIA.audioDataLock) {
                                    if ((this.lib.tsStreamStarted) && (this.lib.flagCb) && (this.lib.drainRequested)) {
                                        // reset playback buffer pos
                                        if ((this.lib.bufferedCount >= GALNORIA.AUDIO_BUFFER_SIZE) || (this.lib.bufferedCount + tmp_audio_buf_pos) > GALNORIA.AUDIO_BUFFER_SIZE) {
                                            // If the frame does not fit, the buffered data is
                                            // discarded and writing restarts at 0.
                                            if (GALNORIA.DEBUG_LOG)
                                                Log.d("eMPIA Lib", "pcm_buf Overflow!!!");
                                            this.lib.bufferedCount = 0;
                                        }

                                        System.arraycopy(new_audio_buf, 0, this.lib.auxBuffer, this.lib.bufferedCount, tmp_audio_buf_pos);
                                        this.lib.bufferedCount = this.lib.bufferedCount + tmp_audio_buf_pos;

                                        // lastVideoPts holds the previous audio frame's PTS, with
                                        // -1 meaning none; last_pts copies it before it is
                                        // replaced with this frame's PTS. tmp_audio_pts still
                                        // belongs to the frame being flushed, because it is parsed
                                        // only after this flush.
                                        if (this.lib.lastVideoPts != -1) {
                                            last_pts = this.lib.lastVideoPts;
                                        }
                                        this.lib.lastVideoPts = tmp_audio_pts;

                                        // The first frame, with last_pts still 0, adds nothing.
                                        if (last_pts != 0) {
                                            // tsAuxCount accumulates DELAY_LIMIT_MS minus the PTS step
                                            // between consecutive audio frames.
                                            this.lib.tsAuxCount += GALNORIA.DELAY_LIMIT_MS
                                                    - (this.lib.lastVideoPts - last_pts);
                                        }
                                        // lastPts is taken once, from the first frame delivered
                                        // after it was set to -1.
                                        synchronized (GALNORIA.counterLock) {
                                            if (this.lib.lastPts == -1) {
                                                this.lib.lastPts = this.lib.lastVideoPts;
                                            }
                                        }

                                        // The reader is woken only once AUDIO_READ_SIZE bytes are
                                        // buffered and bufferReady is set.
                                        if ((this.lib.bufferedCount >= GALNORIA.AUDIO_READ_SIZE) && (this.lib.bufferReady)) {
                                            GALNORIA.audioDataLock.notify();
                                        }
                                    }
                                }

                                synchronized (GALNORIA.audioLock) {
                                    // Each frame also goes into the slots ring with its length and
                                    // PTS; as with video, the notify comes before the index step,
                                    // but the reader runs only after audioLock is released.
                                    System.arraycopy(new_audio_buf, 0, this.lib.slots[this.lib.audioWriteIndex].data, 0, tmp_audio_buf_pos);
                                    this.lib.slots[this.lib.audioWriteIndex].length = tmp_audio_buf_pos;
                                    this.lib.slots[this.lib.audioWriteIndex].timestamp = tmp_audio_pts;

                                    if (this.lib.audioWaiting) {
                                        GALNORIA.audioLock.notify();
                                    }

                                    this.lib.audioWriteIndex += 1;
                                    if (this.lib.audioWriteIndex == GALNORIA.AUDIO_BLOCK_COUNT) {
                                        this.lib.audioWriteIndex = 0;
                                    }

                                    // clean src buffer
                                    Arrays.fill(tmp_audio_buf, (byte) 0x00);
                                    // Zeroing both buffers makes any short next frame pad with
                                    // zeros when its length is forced to 960.
                                    Arrays.fill(new_audio_buf, (byte) 0x00);
                                    tmp_audio_buf_pos = 0;
                                }
                            }

                            // PTS of the PES header
                            tmp_audio_pts = ((long) (tmp_stream_buf[tmp_stream_buf_pos + 13] & 0xff & 0x0e) << 29)
                                    | ((long) (tmp_stream_buf[tmp_stream_buf_pos + 14] & 0xff) << 22)
                                    | ((long) (tmp_stream_buf[tmp_stream_buf_pos + 15] & 0xff & 0xfe) << 14)
                                    | ((long) (tmp_stream_buf[tmp_stream_buf_pos + 16] & 0xff) << 7)
                                    | ((long) (tmp_stream_buf[tmp_stream_buf_pos + 17] & 0xff & 0xfe) >> 1);
                            // The PTS is read from fixed offsets 13 to 17 and the payload from 24,
                            // so a start packet is taken to have no adaptation field; its 164
                            // payload bytes open the next frame.
                            System.arraycopy(tmp_stream_buf, 24 + tmp_stream_buf_pos, tmp_audio_buf, tmp_audio_buf_pos, 188 - 24);
                            tmp_audio_buf_pos += 164;
                        } else if (audio_started != 0) {
                            // packets with an adaptation field carry 60 payload bytes
                            if ((tmp_stream_buf[tmp_stream_buf_pos + 3] & 0x20) == 0x20) {
                                // The last 60 bytes, 128 to 187, are taken when the adaptation
                                // field flag (0x20 in byte 3) is set.
                                System.arraycopy(tmp_stream_buf, tmp_stream_buf_pos + 128, tmp_audio_buf, tmp_audio_buf_pos, 60);
                                tmp_audio_buf_pos += 60;
                            } else {
                                // Without an adaptation field, the full 184-byte payload after the
                                // header is taken.
                                System.arraycopy(tmp_stream_buf, tmp_stream_buf_pos + 4, tmp_audio_buf, tmp_audio_buf_pos, 184);
                                tmp_audio_buf_pos += 184;
                            }
                        }
                    }
                }
            }
        }

        // Reached once captureRunning is false; the scratch buffers are local and go with the
        // method.
        if (GALNORIA.DEBUG_LOG)
            Log.d("eMPIA Lib", "ParseTSThread , clean memory");
    }

    /**
     * The byte parameter is not used; this constructor just forwards to the private one.
     */
    ParseTsThread(GALNORIA galnoria, byte ignored) {
        this(galnoria);
    }
}

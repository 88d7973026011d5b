#!/usr/bin/env python3
# Makes sample.mp4, the video clip the cloud stand-in (CloudStandIn.java) serves for every clip's
# locationInCloud (media/clip-<id>.mp4): the frames of sample.h264 (make_sample.sh: 176x144, 8 frames/s,
# baseline H.264, one slice per frame) put unchanged into an MP4 (ISO BMFF) file with one video track.
import os
import re
import struct

W, H, FPS = 176, 144, 8
os.chdir(os.path.dirname(os.path.abspath(__file__)))
data = open('sample.h264', 'rb').read()
starts = [m.end() for m in re.finditer(b'\x00\x00\x01', data)]
nals = [data[s:e].rstrip(b'\x00') for s, e in zip(starts, starts[1:] + [len(data) + 3])]
sps = next(n for n in nals if n[0] & 31 == 7)
pps = next(n for n in nals if n[0] & 31 == 8)
frames, keys = [], []
for n in nals:
    if n[0] & 31 in (1, 5):          # one coded slice = one frame
        if n[0] & 31 == 5:
            keys.append(len(frames) + 1)
        frames.append(struct.pack('>I', len(n)) + n)


def box(kind, *parts):
    body = b''.join(parts)
    return struct.pack('>I', 8 + len(body)) + kind + body


def full(kind, version_flags, *parts):
    return box(kind, struct.pack('>I', version_flags), *parts)


MATRIX = struct.pack('>9I', 0x10000, 0, 0, 0, 0x10000, 0, 0, 0, 0x40000000)
dur = len(frames) * 1000 // FPS


def moov(chunk_offset):
    avcc = box(b'avcC', bytes([1, sps[1], sps[2], sps[3], 0xFF, 0xE1]), struct.pack('>H', len(sps)), sps,
               bytes([1]), struct.pack('>H', len(pps)), pps)
    avc1 = box(b'avc1', bytes(6), struct.pack('>HHH12xHHIIIH32sHh', 1, 0, 0, W, H, 0x480000, 0x480000, 0, 1,
                                              b'', 0x18, -1), avcc)
    stbl = box(b'stbl', full(b'stsd', 0, struct.pack('>I', 1), avc1),
               full(b'stts', 0, struct.pack('>III', 1, len(frames), 1000 // FPS)),
               full(b'stss', 0, struct.pack('>I', len(keys)), *[struct.pack('>I', k) for k in keys]),
               full(b'stsc', 0, struct.pack('>IIII', 1, 1, len(frames), 1)),
               full(b'stsz', 0, struct.pack('>II', 0, len(frames)), *[struct.pack('>I', len(f)) for f in frames]),
               full(b'stco', 0, struct.pack('>II', 1, chunk_offset)))
    minf = box(b'minf', full(b'vmhd', 1, bytes(8)), box(b'dinf', full(b'dref', 0, struct.pack('>I', 1), full(b'url ', 1))), stbl)
    mdia = box(b'mdia', full(b'mdhd', 0, struct.pack('>IIIIHH', 0, 0, 1000, dur, 0x55C4, 0)),
               full(b'hdlr', 0, struct.pack('>I4s12x', 0, b'vide'), b'VideoHandler\x00'), minf)
    tkhd = full(b'tkhd', 3, struct.pack('>IIII4xI8xhhh2x', 0, 0, 1, 0, dur, 0, 0, 0), MATRIX, struct.pack('>II', W << 16, H << 16))
    mvhd = full(b'mvhd', 0, struct.pack('>IIIIIH10x', 0, 0, 1000, dur, 0x10000, 0x100), MATRIX, bytes(24), struct.pack('>I', 2))
    return box(b'moov', mvhd, box(b'trak', tkhd, mdia))


ftyp = box(b'ftyp', b'isom', struct.pack('>I', 512), b'isomiso2avc1mp41')
offset = len(ftyp) + len(moov(0)) + 8
with open('sample.mp4', 'wb') as out:
    out.write(ftyp + moov(offset) + box(b'mdat', *frames))

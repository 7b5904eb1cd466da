/*
 * Native library "geos": the three static native methods of
 * ru.zalritia.geoscamera.geophoto.GeoPhotoManager.
 *
 * A photo's geodata is kept inside its JPEG file as one application segment, so the file stays a
 * valid JPEG that copies, shares and decodes as usual:
 *
 *   FF E9                 APP9 marker
 *   length                2 bytes, big-endian, counts itself and the rest (at most 65535)
 *   "GEOS\0"              identifier (other APP9 segments are left alone)
 *   version    int32      format version, GEOS_VERSION
 *   subversion int32      GEOS_SUBVERSION; later subversions may only append fields at the end
 *   dateTime   string     shot time "yyyy:MM:dd HH:mm:ss"
 *   comment    string
 *   sensor     byte 0|1   then, if 1, one GeoSpatialData record
 *   user       byte 0|1   then, if 1, one GeoSpatialData record
 *
 * Numbers are big-endian (int32, IEEE float32 and float64). A string is an int32 count of UTF-8
 * bytes followed by the bytes; count -1 stands for null. A record holds the 28 GeoSpatialData
 * fields in the order of GeoSpatialData.writeToParcel (GSD_FIELDS below). The image info is not
 * stored: the reader takes it from the file itself (SOF, EXIF, size and mtime).
 *
 * The writer puts the segment after the leading APPn segments (JFIF, EXIF, ...), drops any GEOS
 * segment already there, and replaces the file through a temporary file and rename(), so a failed
 * write leaves the original untouched. Nothing is cached between calls: the functions run
 * concurrently from several threads.
 *
 * doesFileContainGeosData: >0 the stored format version, 0 a JPEG without a GEOS segment,
 * -1 the file cannot be opened or read, -2 not a JPEG.
 */
#include <jni.h>

#include <errno.h>
#include <limits.h>
#include <stdarg.h>
#include <stdint.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <sys/stat.h>
#include <time.h>
#include <unistd.h>

#define GEOS_VERSION 1
#define GEOS_SUBVERSION 0

#define GEOS_MARKER 0xE9
static const unsigned char GEOS_ID[5] = { 'G', 'E', 'O', 'S', '\0' };
#define GEOS_ID_LEN 5
/* A segment's length field counts itself, so its payload is at most 65533 bytes. */
#define SEGMENT_MAX_PAYLOAD 65533

#define RESULT_IO_ERROR (-1)
#define RESULT_NOT_JPEG (-2)

/* Larger headers than this are taken as damaged files. */
#define HEADER_LIMIT (32u * 1024u * 1024u)

#define CLASS_GEO_PHOTO "ru/zalritia/geoscamera/geophoto/GeoPhoto"
#define CLASS_GSD "ru/zalritia/geoscamera/geophoto/GeoSpatialData"
#define CLASS_IMAGE_INFO "ru/zalritia/geoscamera/geophoto/ImageInfo"
#define SIG_STRING "Ljava/lang/String;"

#define SENSOR_DATA_TYPE 0
#define USER_DATA_TYPE 1

/* The fields of one GeoSpatialData record, in file order. */
typedef struct {
	const char *name;
	char type; /* 'I' int, 'F' float, 'D' double, 'S' String */
} FieldDesc;

static const FieldDesc GSD_FIELDS[] = {
	{ "mGsdType", 'I' },
	{ "mLatitude", 'D' },
	{ "mLongitude", 'D' },
	{ "mLocationAccuracy", 'F' },
	{ "mAltitude", 'D' },
	{ "mAltitudeAccuracy", 'F' },
	{ "mAzimuth", 'F' },
	{ "mAzimuthAccuracy", 'F' },
	{ "mPitch", 'F' },
	{ "mPitchAccuracy", 'F' },
	{ "mRoll", 'F' },
	{ "mRollAccuracy", 'F' },
	{ "mHorizontalViewAngle", 'F' },
	{ "mHorizontalViewAngleAccuracy", 'F' },
	{ "mVerticalViewAngle", 'F' },
	{ "mVerticalViewAngleAccuracy", 'F' },
	{ "mZoom", 'F' },
	{ "mSatellitesNumber", 'I' },
	{ "mProgramName", 'S' },
	{ "mProgramLocalName", 'S' },
	{ "mProgramVersionName", 'S' },
	{ "mProgramVersionCode", 'I' },
	{ "mGenerationDate", 'S' },
	{ "mLocationProvider", 'I' },
	{ "mDeviceName", 'S' },
	{ "mDeviceImei", 'S' },
	{ "mDeviceSerialNumber", 'S' },
	{ "mDeviceOS", 'S' },
};
#define GSD_FIELD_COUNT ((int) (sizeof(GSD_FIELDS) / sizeof(GSD_FIELDS[0])))

/* ------------------------------------------------------------------------------------------ */
/* Growable byte buffer. */

typedef struct {
	unsigned char *data;
	size_t len;
	size_t cap;
	int failed;
} Buf;

static int buf_reserve(Buf *b, size_t extra)
{
	size_t need;
	size_t cap;
	unsigned char *p;

	if (b->failed)
		return 0;
	if (extra > SIZE_MAX - b->len) {
		b->failed = 1;
		return 0;
	}
	need = b->len + extra;
	if (need <= b->cap)
		return 1;
	cap = b->cap ? b->cap : 256;
	while (cap < need)
		cap = (cap > SIZE_MAX / 2) ? need : cap * 2;
	p = realloc(b->data, cap);
	if (!p) {
		b->failed = 1;
		return 0;
	}
	b->data = p;
	b->cap = cap;
	return 1;
}

static void buf_put(Buf *b, const void *p, size_t n)
{
	if (n == 0 || !buf_reserve(b, n))
		return;
	memcpy(b->data + b->len, p, n);
	b->len += n;
}

static void buf_u8(Buf *b, unsigned v)
{
	unsigned char c = (unsigned char) v;
	buf_put(b, &c, 1);
}

static void buf_u16(Buf *b, unsigned v)
{
	unsigned char c[2];
	c[0] = (unsigned char) (v >> 8);
	c[1] = (unsigned char) v;
	buf_put(b, c, 2);
}

static void buf_u32(Buf *b, uint32_t v)
{
	unsigned char c[4];
	c[0] = (unsigned char) (v >> 24);
	c[1] = (unsigned char) (v >> 16);
	c[2] = (unsigned char) (v >> 8);
	c[3] = (unsigned char) v;
	buf_put(b, c, 4);
}

static void buf_u64(Buf *b, uint64_t v)
{
	buf_u32(b, (uint32_t) (v >> 32));
	buf_u32(b, (uint32_t) v);
}

static void buf_free(Buf *b)
{
	free(b->data);
	b->data = NULL;
	b->len = b->cap = 0;
}

/* ------------------------------------------------------------------------------------------ */
/* Bounds-checked reader over a byte range. */

typedef struct {
	const unsigned char *p;
	size_t len;
	size_t pos;
	int bad;
} Cur;

static const unsigned char *cur_take(Cur *c, size_t n)
{
	const unsigned char *r;
	if (c->bad || n > c->len - c->pos) {
		c->bad = 1;
		return NULL;
	}
	r = c->p + c->pos;
	c->pos += n;
	return r;
}

static unsigned cur_u8(Cur *c)
{
	const unsigned char *p = cur_take(c, 1);
	return p ? p[0] : 0;
}

static uint32_t cur_u32(Cur *c)
{
	const unsigned char *p = cur_take(c, 4);
	if (!p)
		return 0;
	return ((uint32_t) p[0] << 24) | ((uint32_t) p[1] << 16) | ((uint32_t) p[2] << 8) | p[3];
}

static uint64_t cur_u64(Cur *c)
{
	uint64_t hi = cur_u32(c);
	return (hi << 32) | cur_u32(c);
}

static int32_t cur_i32(Cur *c)
{
	uint32_t u = cur_u32(c);
	int32_t v;
	memcpy(&v, &u, 4);
	return v;
}

static float cur_f32(Cur *c)
{
	uint32_t u = cur_u32(c);
	float v;
	memcpy(&v, &u, 4);
	return v;
}

static double cur_f64(Cur *c)
{
	uint64_t u = cur_u64(c);
	double v;
	memcpy(&v, &u, 8);
	return v;
}

/* A stored string: bytes points into the segment, count -1 means null. */
typedef struct {
	const unsigned char *bytes;
	int32_t count;
} StoredString;

static StoredString cur_string(Cur *c)
{
	StoredString s;
	s.bytes = NULL;
	s.count = cur_i32(c);
	if (s.count < -1) {
		c->bad = 1;
		s.count = -1;
	} else if (s.count > 0) {
		s.bytes = cur_take(c, (size_t) s.count);
		if (!s.bytes)
			s.count = -1;
	}
	return s;
}

/* ------------------------------------------------------------------------------------------ */
/* Text: Java strings are UTF-16; the file holds standard UTF-8 (not JNI's modified UTF-8). */

static void utf8_put(Buf *b, uint32_t cp)
{
	unsigned char c[4];
	size_t n;
	if (cp < 0x80) {
		c[0] = (unsigned char) cp;
		n = 1;
	} else if (cp < 0x800) {
		c[0] = (unsigned char) (0xC0 | (cp >> 6));
		c[1] = (unsigned char) (0x80 | (cp & 0x3F));
		n = 2;
	} else if (cp < 0x10000) {
		c[0] = (unsigned char) (0xE0 | (cp >> 12));
		c[1] = (unsigned char) (0x80 | ((cp >> 6) & 0x3F));
		c[2] = (unsigned char) (0x80 | (cp & 0x3F));
		n = 3;
	} else {
		c[0] = (unsigned char) (0xF0 | (cp >> 18));
		c[1] = (unsigned char) (0x80 | ((cp >> 12) & 0x3F));
		c[2] = (unsigned char) (0x80 | ((cp >> 6) & 0x3F));
		c[3] = (unsigned char) (0x80 | (cp & 0x3F));
		n = 4;
	}
	buf_put(b, c, n);
}

/*
 * Appends the UTF-8 form of a Java string. Surrogate pairs become 4-byte sequences; a lone
 * surrogate becomes U+FFFD. Returns 0 if the string's characters could not be had.
 */
static int append_jstring_utf8(JNIEnv *env, Buf *b, jstring s)
{
	jsize n = (*env)->GetStringLength(env, s);
	const jchar *chars = (*env)->GetStringChars(env, s, NULL);
	jsize i;

	if (!chars) {
		if ((*env)->ExceptionCheck(env))
			(*env)->ExceptionClear(env);
		return 0;
	}
	for (i = 0; i < n; i++) {
		uint32_t cp = chars[i];
		if (cp >= 0xD800 && cp <= 0xDBFF && i + 1 < n && chars[i + 1] >= 0xDC00
				&& chars[i + 1] <= 0xDFFF) {
			cp = 0x10000 + ((cp - 0xD800) << 10) + (chars[i + 1] - 0xDC00u);
			i++;
		} else if (cp >= 0xD800 && cp <= 0xDFFF) {
			cp = 0xFFFD;
		}
		utf8_put(b, cp);
	}
	(*env)->ReleaseStringChars(env, s, chars);
	return !b->failed;
}

/* A NUL-terminated UTF-8 copy of a Java string (for file names), or NULL. */
static char *jstring_to_cstr(JNIEnv *env, jstring s)
{
	Buf b = { 0 };
	if (!append_jstring_utf8(env, &b, s)) {
		buf_free(&b);
		return NULL;
	}
	buf_u8(&b, 0);
	if (b.failed) {
		buf_free(&b);
		return NULL;
	}
	return (char *) b.data;
}

/*
 * A Java string from UTF-8 bytes. Malformed sequences (overlong forms, surrogates, values past
 * U+10FFFF, cut-off sequences) become U+FFFD, one per bad byte. Returns NULL on failure.
 */
static jstring utf8_to_jstring(JNIEnv *env, const unsigned char *p, size_t n)
{
	jchar *out;
	size_t i = 0;
	size_t k = 0;
	jstring s;

	if (n > (size_t) INT32_MAX / 2)
		return NULL;
	out = malloc((n ? n : 1) * sizeof(jchar));
	if (!out)
		return NULL;
	while (i < n) {
		unsigned c = p[i];
		uint32_t cp = 0xFFFD;
		size_t need = 0;
		uint32_t min = 0;
		size_t j;

		if (c < 0x80) {
			cp = c;
		} else if (c >= 0xC2 && c <= 0xDF) {
			need = 1;
			cp = c & 0x1F;
			min = 0x80;
		} else if (c >= 0xE0 && c <= 0xEF) {
			need = 2;
			cp = c & 0x0F;
			min = 0x800;
		} else if (c >= 0xF0 && c <= 0xF4) {
			need = 3;
			cp = c & 0x07;
			min = 0x10000;
		}
		if (need) {
			int ok = need < n - i;
			for (j = 1; ok && j <= need; j++) {
				if ((p[i + j] & 0xC0) != 0x80)
					ok = 0;
				else
					cp = (cp << 6) | (p[i + j] & 0x3F);
			}
			if (ok && cp >= min && cp <= 0x10FFFF && !(cp >= 0xD800 && cp <= 0xDFFF)) {
				i += need;
			} else {
				cp = 0xFFFD;
			}
		}
		i++;
		if (cp >= 0x10000) {
			cp -= 0x10000;
			out[k++] = (jchar) (0xD800 + (cp >> 10));
			out[k++] = (jchar) (0xDC00 + (cp & 0x3FF));
		} else {
			out[k++] = (jchar) cp;
		}
	}
	s = (*env)->NewString(env, out, (jsize) k);
	free(out);
	if (!s && (*env)->ExceptionCheck(env))
		(*env)->ExceptionClear(env);
	return s;
}

/* ------------------------------------------------------------------------------------------ */
/* Logging: android.util.Log.w when it is there, stderr otherwise. Never leaves an exception. */

static void geos_log(JNIEnv *env, const char *fmt, ...)
{
	char msg[768];
	va_list ap;
	jclass log;
	int logged = 0;

	va_start(ap, fmt);
	vsnprintf(msg, sizeof(msg), fmt, ap);
	va_end(ap);

	if ((*env)->ExceptionCheck(env))
		(*env)->ExceptionClear(env);
	log = (*env)->FindClass(env, "android/util/Log");
	if (log) {
		jmethodID w = (*env)->GetStaticMethodID(env, log, "w",
				"(" SIG_STRING SIG_STRING ")I");
		if (w) {
			jstring tag = utf8_to_jstring(env, (const unsigned char *) "geos", 4);
			jstring text = utf8_to_jstring(env, (const unsigned char *) msg, strlen(msg));
			if (tag && text) {
				(*env)->CallStaticIntMethod(env, log, w, tag, text);
				logged = !(*env)->ExceptionCheck(env);
			}
			if (tag)
				(*env)->DeleteLocalRef(env, tag);
			if (text)
				(*env)->DeleteLocalRef(env, text);
		}
		(*env)->DeleteLocalRef(env, log);
	}
	if ((*env)->ExceptionCheck(env))
		(*env)->ExceptionClear(env);
	if (!logged)
		fprintf(stderr, "geos: %s\n", msg);
}

/* ------------------------------------------------------------------------------------------ */
/* JPEG header: the segments from SOI up to the first SOS (or EOI). */

typedef struct {
	int marker;
	size_t off; /* in Header.raw: FF, marker, then length and payload if the marker has them */
	size_t len; /* total bytes at off */
} Segment;

typedef struct {
	Buf raw;
	Segment *segs;
	size_t count;
	size_t cap;
	long rest;    /* file offset of the SOS (or EOI) marker where the header ends */
	int complete; /* 1 when SOS or EOI was reached without damage */
} Header;

static void header_free(Header *h)
{
	buf_free(&h->raw);
	free(h->segs);
	h->segs = NULL;
	h->count = h->cap = 0;
}

static int header_add(Header *h, int marker, size_t off, size_t len)
{
	if (h->count == h->cap) {
		size_t cap = h->cap ? h->cap * 2 : 16;
		Segment *s = realloc(h->segs, cap * sizeof(Segment));
		if (!s)
			return 0;
		h->segs = s;
		h->cap = cap;
	}
	h->segs[h->count].marker = marker;
	h->segs[h->count].off = off;
	h->segs[h->count].len = len;
	h->count++;
	return 1;
}

/*
 * Reads the header segments of the file. Returns 0 for a JPEG (h->complete tells whether the
 * walk reached the image data cleanly), RESULT_NOT_JPEG, or RESULT_IO_ERROR.
 */
static int header_read(FILE *f, Header *h)
{
	unsigned char two[2];
	long off = 2;

	memset(h, 0, sizeof(*h));
	if (fread(two, 1, 2, f) != 2)
		return ferror(f) ? RESULT_IO_ERROR : RESULT_NOT_JPEG;
	if (two[0] != 0xFF || two[1] != 0xD8)
		return RESULT_NOT_JPEG;

	for (;;) {
		int c = getc(f);
		long marker_at;
		int marker;
		size_t start;
		unsigned seglen;

		if (c != 0xFF)
			break; /* end of file or damage */
		off++;
		while ((c = getc(f)) == 0xFF)
			off++; /* fill bytes */
		if (c == EOF)
			break;
		marker = c;
		marker_at = off - 1;
		off++;
		if (marker == 0xDA || marker == 0xD9) {
			h->rest = marker_at;
			h->complete = 1;
			break;
		}
		if (marker == 0x00 || marker == 0xD8)
			break;
		start = h->raw.len;
		buf_u8(&h->raw, 0xFF);
		buf_u8(&h->raw, (unsigned) marker);
		if (marker == 0x01 || (marker >= 0xD0 && marker <= 0xD7)) {
			/* standalone marker: no length */
		} else {
			if (fread(two, 1, 2, f) != 2)
				break;
			off += 2;
			seglen = ((unsigned) two[0] << 8) | two[1];
			if (seglen < 2)
				break;
			buf_put(&h->raw, two, 2);
			if (!buf_reserve(&h->raw, seglen - 2))
				break;
			if (fread(h->raw.data + h->raw.len, 1, seglen - 2, f) != seglen - 2)
				break;
			h->raw.len += seglen - 2;
			off += (long) (seglen - 2);
		}
		if (h->raw.failed || h->raw.len > HEADER_LIMIT
				|| !header_add(h, marker, start, h->raw.len - start))
			break;
	}
	if (ferror(f))
		return RESULT_IO_ERROR;
	return 0;
}

static const unsigned char *segment_payload(const Header *h, const Segment *s, size_t *len)
{
	if (s->len < 4) {
		*len = 0;
		return h->raw.data + s->off + 2;
	}
	*len = s->len - 4;
	return h->raw.data + s->off + 4;
}

static int segment_is_geos(const Header *h, const Segment *s)
{
	size_t len;
	const unsigned char *p;
	if (s->marker != GEOS_MARKER)
		return 0;
	p = segment_payload(h, s, &len);
	return len >= GEOS_ID_LEN && memcmp(p, GEOS_ID, GEOS_ID_LEN) == 0;
}

/* The first GEOS segment's data after the identifier, or NULL. */
static const unsigned char *header_find_geos(const Header *h, size_t *len)
{
	size_t i;
	for (i = 0; i < h->count; i++) {
		if (segment_is_geos(h, &h->segs[i])) {
			const unsigned char *p = segment_payload(h, &h->segs[i], len);
			*len -= GEOS_ID_LEN;
			return p + GEOS_ID_LEN;
		}
	}
	return NULL;
}

/* ------------------------------------------------------------------------------------------ */
/* What the file itself says about the image: SOF size, EXIF orientation and dates. */

typedef struct {
	int width;
	int height;
	int orientation;
	int exif_width;
	int exif_height;
	char date_time_original[64];
} ImageFacts;

static unsigned tiff_u16(const unsigned char *p, int le)
{
	return le ? (unsigned) (p[0] | (p[1] << 8)) : (unsigned) ((p[0] << 8) | p[1]);
}

static uint32_t tiff_u32(const unsigned char *p, int le)
{
	if (le)
		return (uint32_t) p[0] | ((uint32_t) p[1] << 8) | ((uint32_t) p[2] << 16)
				| ((uint32_t) p[3] << 24);
	return ((uint32_t) p[0] << 24) | ((uint32_t) p[1] << 16) | ((uint32_t) p[2] << 8) | p[3];
}

/* SHORT or LONG single value of an IFD entry; -1 if the entry has another type. */
static long tiff_entry_number(const unsigned char *e, int le)
{
	unsigned type = tiff_u16(e + 2, le);
	if (type == 3)
		return (long) tiff_u16(e + 8, le);
	if (type == 4)
		return (long) tiff_u32(e + 8, le);
	return -1;
}

/*
 * Walks one IFD at offset ifd of the TIFF block t[0..n). Calls back for each entry that lies
 * wholly inside the block.
 */
typedef void (*EntryFn)(const unsigned char *t, size_t n, const unsigned char *entry, int le,
		void *ctx);

static void tiff_walk_ifd(const unsigned char *t, size_t n, uint32_t ifd, int le, EntryFn fn,
		void *ctx)
{
	unsigned count;
	unsigned i;
	if (ifd < 8 || ifd > n || n - ifd < 2)
		return;
	count = tiff_u16(t + ifd, le);
	for (i = 0; i < count; i++) {
		size_t e = (size_t) ifd + 2 + (size_t) i * 12;
		if (e > n || n - e < 12)
			return;
		fn(t, n, t + e, le, ctx);
	}
}

typedef struct {
	ImageFacts *facts;
	uint32_t exif_ifd;
} ExifWalk;

static void ifd0_entry(const unsigned char *t, size_t n, const unsigned char *e, int le, void *ctx)
{
	ExifWalk *w = ctx;
	unsigned tag = tiff_u16(e, le);
	long v;
	(void) t;
	(void) n;
	if (tag == 0x0112) {
		v = tiff_entry_number(e, le);
		if (v > 0 && v <= 8)
			w->facts->orientation = (int) v;
	} else if (tag == 0x8769) {
		v = tiff_entry_number(e, le);
		if (v > 0)
			w->exif_ifd = (uint32_t) v;
	}
}

static void exif_ifd_entry(const unsigned char *t, size_t n, const unsigned char *e, int le,
		void *ctx)
{
	ExifWalk *w = ctx;
	unsigned tag = tiff_u16(e, le);
	long v;
	if (tag == 0x9003 && tiff_u16(e + 2, le) == 2) {
		/* DateTimeOriginal, ASCII */
		uint32_t count = tiff_u32(e + 4, le);
		const unsigned char *src;
		size_t k;
		if (count <= 4) {
			src = e + 8;
		} else {
			uint32_t at = tiff_u32(e + 8, le);
			if (at > n || n - at < count)
				return;
			src = t + at;
		}
		for (k = 0; k < count && k < sizeof(w->facts->date_time_original) - 1 && src[k]; k++)
			w->facts->date_time_original[k] = (char) src[k];
		w->facts->date_time_original[k] = '\0';
	} else if (tag == 0xA002) {
		v = tiff_entry_number(e, le);
		if (v > 0 && v <= INT_MAX)
			w->facts->exif_width = (int) v;
	} else if (tag == 0xA003) {
		v = tiff_entry_number(e, le);
		if (v > 0 && v <= INT_MAX)
			w->facts->exif_height = (int) v;
	}
}

static void parse_exif(const unsigned char *t, size_t n, ImageFacts *facts)
{
	int le;
	ExifWalk w;
	if (n < 8)
		return;
	if (t[0] == 'I' && t[1] == 'I')
		le = 1;
	else if (t[0] == 'M' && t[1] == 'M')
		le = 0;
	else
		return;
	if (tiff_u16(t + 2, le) != 42)
		return;
	w.facts = facts;
	w.exif_ifd = 0;
	tiff_walk_ifd(t, n, tiff_u32(t + 4, le), le, ifd0_entry, &w);
	if (w.exif_ifd)
		tiff_walk_ifd(t, n, w.exif_ifd, le, exif_ifd_entry, &w);
}

static void header_facts(const Header *h, ImageFacts *facts)
{
	size_t i;
	int have_sof = 0;
	int have_exif = 0;
	for (i = 0; i < h->count; i++) {
		const Segment *s = &h->segs[i];
		size_t len;
		const unsigned char *p = segment_payload(h, s, &len);
		int m = s->marker;
		if (!have_sof && m >= 0xC0 && m <= 0xCF && m != 0xC4 && m != 0xC8 && m != 0xCC
				&& len >= 5) {
			facts->height = (p[1] << 8) | p[2];
			facts->width = (p[3] << 8) | p[4];
			have_sof = 1;
		} else if (!have_exif && m == 0xE1 && len >= 6 && memcmp(p, "Exif\0\0", 6) == 0) {
			parse_exif(p + 6, len - 6, facts);
			have_exif = 1;
		}
	}
	if (facts->width <= 0 || facts->height <= 0) {
		facts->width = facts->exif_width;
		facts->height = facts->exif_height;
	}
}

/* ------------------------------------------------------------------------------------------ */
/* JNI helpers. */

/*
 * The helpers below never leave an exception pending: a failed lookup or allocation is cleared
 * and shows as NULL, so the callers can go on making JNI calls.
 */
static jclass find_class(JNIEnv *env, const char *name)
{
	jclass cls = (*env)->FindClass(env, name);
	if (!cls && (*env)->ExceptionCheck(env))
		(*env)->ExceptionClear(env);
	return cls;
}

static jfieldID field(JNIEnv *env, jclass cls, const char *name, const char *sig)
{
	jfieldID id = (*env)->GetFieldID(env, cls, name, sig);
	if (!id && (*env)->ExceptionCheck(env))
		(*env)->ExceptionClear(env);
	return id;
}

static const char *field_sig(char type)
{
	switch (type) {
	case 'I':
		return "I";
	case 'F':
		return "F";
	case 'D':
		return "D";
	default:
		return SIG_STRING;
	}
}

/* Sets a String field from stored UTF-8 (null stays null). Returns 0 on a JNI failure. */
static int set_string_field(JNIEnv *env, jobject obj, jfieldID id, StoredString s)
{
	jstring js = NULL;
	if (s.count >= 0) {
		js = utf8_to_jstring(env, s.bytes, (size_t) s.count);
		if (!js)
			return 0;
	}
	(*env)->SetObjectField(env, obj, id, js);
	if (js)
		(*env)->DeleteLocalRef(env, js);
	return 1;
}

static jobject new_object(JNIEnv *env, const char *class_name)
{
	jclass cls = find_class(env, class_name);
	jmethodID ctor;
	jobject obj = NULL;
	if (!cls)
		return NULL;
	ctor = (*env)->GetMethodID(env, cls, "<init>", "()V");
	if (ctor)
		obj = (*env)->NewObject(env, cls, ctor);
	if (!obj && (*env)->ExceptionCheck(env))
		(*env)->ExceptionClear(env);
	(*env)->DeleteLocalRef(env, cls);
	return obj;
}

/* ------------------------------------------------------------------------------------------ */
/* Encoding a GeoPhoto into the segment. */

static void encode_string_field(JNIEnv *env, Buf *b, jobject obj, jfieldID id)
{
	jstring s = (jstring) (*env)->GetObjectField(env, obj, id);
	size_t at;
	if (!s) {
		buf_u32(b, 0xFFFFFFFFu);
		return;
	}
	at = b->len;
	buf_u32(b, 0);
	if (!append_jstring_utf8(env, b, s) || b->len - at - 4 > INT32_MAX) {
		b->failed = 1;
	} else {
		uint32_t n = (uint32_t) (b->len - at - 4);
		b->data[at] = (unsigned char) (n >> 24);
		b->data[at + 1] = (unsigned char) (n >> 16);
		b->data[at + 2] = (unsigned char) (n >> 8);
		b->data[at + 3] = (unsigned char) n;
	}
	(*env)->DeleteLocalRef(env, s);
}

/* Appends the presence byte and, for a non-null record, its 28 fields. */
static int encode_gsd(JNIEnv *env, Buf *b, jclass gsd_class, jobject gsd)
{
	int i;
	if (!gsd) {
		buf_u8(b, 0);
		return 1;
	}
	buf_u8(b, 1);
	for (i = 0; i < GSD_FIELD_COUNT && !b->failed; i++) {
		const FieldDesc *d = &GSD_FIELDS[i];
		jfieldID id = field(env, gsd_class, d->name, field_sig(d->type));
		if (!id) {
			geos_log(env, "GeoSpatialData has no field %s", d->name);
			return 0;
		}
		switch (d->type) {
		case 'I':
			buf_u32(b, (uint32_t) (*env)->GetIntField(env, gsd, id));
			break;
		case 'F': {
			jfloat v = (*env)->GetFloatField(env, gsd, id);
			uint32_t u;
			memcpy(&u, &v, 4);
			buf_u32(b, u);
			break;
		}
		case 'D': {
			jdouble v = (*env)->GetDoubleField(env, gsd, id);
			uint64_t u;
			memcpy(&u, &v, 8);
			buf_u64(b, u);
			break;
		}
		default:
			encode_string_field(env, b, gsd, id);
			break;
		}
	}
	return !b->failed;
}

/*
 * Builds the whole segment (marker, length, identifier, payload) for a photo. A comment too long
 * for one segment is cut at a character boundary. Returns 0 if the photo cannot be encoded.
 */
static int encode_segment(JNIEnv *env, jobject photo, Buf *seg)
{
	jclass photo_class = find_class(env, CLASS_GEO_PHOTO);
	jclass gsd_class = find_class(env, CLASS_GSD);
	jfieldID f_date, f_comment, f_sensor, f_user;
	Buf head = { 0 };
	Buf comment = { 0 };
	Buf tail = { 0 };
	int comment_null = 1;
	int ok = 0;
	size_t fixed;
	size_t comment_len;

	if (!photo_class || !gsd_class) {
		geos_log(env, "geophoto classes not found");
		goto out;
	}
	f_date = field(env, photo_class, "mDateTime", SIG_STRING);
	f_comment = field(env, photo_class, "mComment", SIG_STRING);
	f_sensor = field(env, photo_class, "mSensorData", "L" CLASS_GSD ";");
	f_user = field(env, photo_class, "mUserData", "L" CLASS_GSD ";");
	if (!f_date || !f_comment || !f_sensor || !f_user) {
		geos_log(env, "GeoPhoto fields not found");
		goto out;
	}

	buf_put(&head, GEOS_ID, GEOS_ID_LEN);
	buf_u32(&head, GEOS_VERSION);
	buf_u32(&head, GEOS_SUBVERSION);
	encode_string_field(env, &head, photo, f_date);

	{
		jstring s = (jstring) (*env)->GetObjectField(env, photo, f_comment);
		if (s) {
			comment_null = 0;
			if (!append_jstring_utf8(env, &comment, s))
				comment.failed = 1;
			(*env)->DeleteLocalRef(env, s);
		}
	}

	{
		jobject sensor = (*env)->GetObjectField(env, photo, f_sensor);
		jobject user = (*env)->GetObjectField(env, photo, f_user);
		int rec_ok = encode_gsd(env, &tail, gsd_class, sensor)
				&& encode_gsd(env, &tail, gsd_class, user);
		if (sensor)
			(*env)->DeleteLocalRef(env, sensor);
		if (user)
			(*env)->DeleteLocalRef(env, user);
		if (!rec_ok)
			goto out;
	}
	if (head.failed || comment.failed || tail.failed) {
		geos_log(env, "out of memory while encoding");
		goto out;
	}

	fixed = head.len + 4 + tail.len;
	if (fixed > SEGMENT_MAX_PAYLOAD) {
		geos_log(env, "geodata does not fit in one segment (%lu bytes)", (unsigned long) fixed);
		goto out;
	}
	comment_len = comment.len;
	if (comment_len > SEGMENT_MAX_PAYLOAD - fixed) {
		comment_len = SEGMENT_MAX_PAYLOAD - fixed;
		while (comment_len > 0 && (comment.data[comment_len] & 0xC0) == 0x80)
			comment_len--;
		geos_log(env, "comment cut from %lu to %lu bytes to fit the segment",
				(unsigned long) comment.len, (unsigned long) comment_len);
	}

	buf_u8(seg, 0xFF);
	buf_u8(seg, GEOS_MARKER);
	buf_u16(seg, (unsigned) (2 + fixed + comment_len));
	buf_put(seg, head.data, head.len);
	buf_u32(seg, comment_null ? 0xFFFFFFFFu : (uint32_t) comment_len);
	buf_put(seg, comment.data, comment_len);
	buf_put(seg, tail.data, tail.len);
	ok = !seg->failed;

out:
	buf_free(&head);
	buf_free(&comment);
	buf_free(&tail);
	if (photo_class)
		(*env)->DeleteLocalRef(env, photo_class);
	if (gsd_class)
		(*env)->DeleteLocalRef(env, gsd_class);
	if ((*env)->ExceptionCheck(env))
		(*env)->ExceptionClear(env);
	return ok;
}

/* ------------------------------------------------------------------------------------------ */
/* Decoding the segment into a GeoPhoto. */

/*
 * Walks one stored record. With env NULL it only checks the bounds; otherwise it creates the
 * GeoSpatialData, tags it with the slot's type and returns it (NULL on failure).
 */
static jobject decode_gsd(JNIEnv *env, Cur *c, int slot_type)
{
	jclass cls = NULL;
	jobject gsd = NULL;
	int i;

	if (env) {
		cls = find_class(env, CLASS_GSD);
		if (!cls)
			return NULL;
		gsd = new_object(env, CLASS_GSD);
		if (!gsd) {
			(*env)->DeleteLocalRef(env, cls);
			return NULL;
		}
	}
	for (i = 0; i < GSD_FIELD_COUNT; i++) {
		const FieldDesc *d = &GSD_FIELDS[i];
		jfieldID id = NULL;
		if (env) {
			id = field(env, cls, d->name, field_sig(d->type));
			if (!id) {
				geos_log(env, "GeoSpatialData has no field %s", d->name);
				(*env)->DeleteLocalRef(env, gsd);
				gsd = NULL;
				break;
			}
		}
		switch (d->type) {
		case 'I': {
			jint v = cur_i32(c);
			if (env)
				(*env)->SetIntField(env, gsd, id, i == 0 ? slot_type : v);
			break;
		}
		case 'F': {
			jfloat v = cur_f32(c);
			if (env)
				(*env)->SetFloatField(env, gsd, id, v);
			break;
		}
		case 'D': {
			jdouble v = cur_f64(c);
			if (env)
				(*env)->SetDoubleField(env, gsd, id, v);
			break;
		}
		default: {
			StoredString s = cur_string(c);
			if (env && !set_string_field(env, gsd, id, s)) {
				(*env)->DeleteLocalRef(env, gsd);
				gsd = NULL;
				i = GSD_FIELD_COUNT;
			}
			break;
		}
		}
	}
	if (cls)
		(*env)->DeleteLocalRef(env, cls);
	return gsd;
}

/* Walks the whole payload without JNI; 1 if it is sound. */
static int geos_payload_valid(const unsigned char *p, size_t len)
{
	Cur c = { p, len, 0, 0 };
	int k;
	if (cur_i32(&c) != GEOS_VERSION)
		return 0; /* another layout: not readable by this version */
	(void) cur_i32(&c);
	(void) cur_string(&c);
	(void) cur_string(&c);
	for (k = 0; k < 2 && !c.bad; k++) {
		unsigned present = cur_u8(&c);
		if (present > 1)
			return 0;
		if (present)
			decode_gsd(NULL, &c, 0);
	}
	return !c.bad;
}

/* Fills the photo from a payload already checked by geos_payload_valid. */
static void decode_photo(JNIEnv *env, jobject photo, jclass photo_class, const unsigned char *p,
		size_t len)
{
	Cur c = { p, len, 0, 0 };
	jfieldID f_version = field(env, photo_class, "mVersion", "I");
	jfieldID f_subversion = field(env, photo_class, "mSubversion", "I");
	jfieldID f_date = field(env, photo_class, "mDateTime", SIG_STRING);
	jfieldID f_comment = field(env, photo_class, "mComment", SIG_STRING);
	jfieldID f_sensor = field(env, photo_class, "mSensorData", "L" CLASS_GSD ";");
	jfieldID f_user = field(env, photo_class, "mUserData", "L" CLASS_GSD ";");
	int k;

	if (!f_version || !f_subversion || !f_date || !f_comment || !f_sensor || !f_user) {
		geos_log(env, "GeoPhoto fields not found");
		return;
	}
	(*env)->SetIntField(env, photo, f_version, cur_i32(&c));
	(*env)->SetIntField(env, photo, f_subversion, cur_i32(&c));
	if (!set_string_field(env, photo, f_date, cur_string(&c)))
		return;
	if (!set_string_field(env, photo, f_comment, cur_string(&c)))
		return;
	for (k = 0; k < 2; k++) {
		if (cur_u8(&c)) {
			jobject gsd = decode_gsd(env, &c, k == 0 ? SENSOR_DATA_TYPE : USER_DATA_TYPE);
			if (!gsd)
				return;
			(*env)->SetObjectField(env, photo, k == 0 ? f_sensor : f_user, gsd);
			(*env)->DeleteLocalRef(env, gsd);
		}
	}
}

/* ------------------------------------------------------------------------------------------ */
/* Writing the file. */

static int copy_rest(FILE *in, FILE *out)
{
	char chunk[65536];
	size_t n;
	while ((n = fread(chunk, 1, sizeof(chunk), in)) > 0) {
		if (fwrite(chunk, 1, n, out) != n)
			return 0;
	}
	return !ferror(in);
}

/* "<dir>/.<name>.geosXXXXXX": hidden, next to the file, so rename() stays on one file system. */
static char *temp_name_for(const char *path)
{
	const char *slash = strrchr(path, '/');
	size_t dir_len = slash ? (size_t) (slash - path) + 1 : 0;
	const char *name = path + dir_len;
	size_t n = strlen(path) + 16;
	char *t = malloc(n);
	if (!t)
		return NULL;
	snprintf(t, n, "%.*s.%s.geosXXXXXX", (int) dir_len, path, name);
	return t;
}

static void write_photo(JNIEnv *env, jobject photo, const char *path)
{
	Buf seg = { 0 };
	Header h;
	FILE *in = NULL;
	FILE *out = NULL;
	char *tmp = NULL;
	int fd = -1;
	int inserted = 0;
	int ok = 0;
	int rc;
	size_t i;
	struct stat st;

	memset(&h, 0, sizeof(h));
	if (!encode_segment(env, photo, &seg))
		goto out;

	in = fopen(path, "rb");
	if (!in) {
		geos_log(env, "cannot open %s: %s", path, strerror(errno));
		goto out;
	}
	rc = header_read(in, &h);
	if (rc == RESULT_IO_ERROR) {
		geos_log(env, "cannot read %s", path);
		goto out;
	}
	if (rc == RESULT_NOT_JPEG || !h.complete) {
		geos_log(env, "%s is not a JPEG file or its header is damaged; left unchanged", path);
		goto out;
	}
	if (fstat(fileno(in), &st) != 0)
		st.st_mode = 0644;

	tmp = temp_name_for(path);
	if (!tmp)
		goto out;
	fd = mkstemp(tmp);
	if (fd < 0) {
		geos_log(env, "cannot create a temporary file next to %s: %s", path, strerror(errno));
		free(tmp);
		tmp = NULL;
		goto out;
	}
	out = fdopen(fd, "wb");
	if (!out)
		goto out;
	fd = -1;

	if (fwrite("\xFF\xD8", 1, 2, out) != 2)
		goto out;
	for (i = 0; i < h.count; i++) {
		const Segment *s = &h.segs[i];
		if (segment_is_geos(&h, s))
			continue;
		if (!inserted && !(s->marker >= 0xE0 && s->marker <= 0xEF)) {
			if (fwrite(seg.data, 1, seg.len, out) != seg.len)
				goto out;
			inserted = 1;
		}
		if (fwrite(h.raw.data + s->off, 1, s->len, out) != s->len)
			goto out;
	}
	if (!inserted && fwrite(seg.data, 1, seg.len, out) != seg.len)
		goto out;
	if (fseek(in, h.rest, SEEK_SET) != 0 || !copy_rest(in, out))
		goto out;
	if (fflush(out) != 0)
		goto out;
	(void) fchmod(fileno(out), st.st_mode & 07777); /* some storage refuses; not an error */
	rc = fclose(out);
	out = NULL;
	if (rc != 0)
		goto out;
	if (rename(tmp, path) != 0) {
		geos_log(env, "cannot replace %s: %s", path, strerror(errno));
		goto out;
	}
	ok = 1;

out:
	if (!ok && (out || fd >= 0 || tmp))
		geos_log(env, "geodata not written to %s", path);
	if (out)
		fclose(out);
	if (fd >= 0)
		close(fd);
	if (tmp) {
		if (!ok)
			unlink(tmp);
		free(tmp);
	}
	if (in)
		fclose(in);
	header_free(&h);
	buf_free(&seg);
	if (ok) {
		/* the object now matches what the file holds */
		jclass photo_class = find_class(env, CLASS_GEO_PHOTO);
		if (photo_class) {
			jfieldID f_version = field(env, photo_class, "mVersion", "I");
			jfieldID f_subversion = field(env, photo_class, "mSubversion", "I");
			if (f_version && f_subversion) {
				(*env)->SetIntField(env, photo, f_version, GEOS_VERSION);
				(*env)->SetIntField(env, photo, f_subversion, GEOS_SUBVERSION);
			}
			(*env)->DeleteLocalRef(env, photo_class);
		}
	}
	if ((*env)->ExceptionCheck(env))
		(*env)->ExceptionClear(env);
}

/* ------------------------------------------------------------------------------------------ */
/* Reading the file. */

static jobject new_image_info(JNIEnv *env, const char *path, int is_jpeg, const ImageFacts *facts)
{
	jclass cls = find_class(env, CLASS_IMAGE_INFO);
	jobject info;
	struct stat st;
	jfieldID f_w, f_h, f_o, f_s, f_dto, f_dtm;

	if (!cls)
		return NULL;
	info = new_object(env, CLASS_IMAGE_INFO);
	f_w = field(env, cls, "mWidth", "I");
	f_h = field(env, cls, "mHeight", "I");
	f_o = field(env, cls, "mOrientation", "I");
	f_s = field(env, cls, "mSize", "I");
	f_dto = field(env, cls, "mDateTimeOriginal", SIG_STRING);
	f_dtm = field(env, cls, "mDateTimeLastModified", SIG_STRING);
	(*env)->DeleteLocalRef(env, cls);
	if (!info || !f_w || !f_h || !f_o || !f_s || !f_dto || !f_dtm) {
		geos_log(env, "ImageInfo fields not found");
		return info;
	}

	if (is_jpeg) {
		(*env)->SetIntField(env, info, f_w, facts->width);
		(*env)->SetIntField(env, info, f_h, facts->height);
		/* EXIF orientation code (1 normal, 3, 6, 8 rotated); 1 when the file has none */
		(*env)->SetIntField(env, info, f_o, facts->orientation ? facts->orientation : 1);
		if (facts->date_time_original[0]) {
			StoredString s;
			s.bytes = (const unsigned char *) facts->date_time_original;
			s.count = (int32_t) strlen(facts->date_time_original);
			set_string_field(env, info, f_dto, s);
		}
	}
	if (path && stat(path, &st) == 0) {
		struct tm tm;
		char text[32];
		(*env)->SetIntField(env, info, f_s,
				st.st_size > INT_MAX ? INT_MAX : (jint) st.st_size);
		if (localtime_r(&st.st_mtime, &tm)
				&& strftime(text, sizeof(text), "%Y:%m:%d %H:%M:%S", &tm) > 0) {
			StoredString s;
			s.bytes = (const unsigned char *) text;
			s.count = (int32_t) strlen(text);
			set_string_field(env, info, f_dtm, s);
		}
	}
	return info;
}

static jobject read_photo(JNIEnv *env, jstring jpath)
{
	jclass photo_class = find_class(env, CLASS_GEO_PHOTO);
	jobject photo;
	jobject info;
	char *path = NULL;
	FILE *f = NULL;
	Header h;
	ImageFacts facts;
	int is_jpeg = 0;
	int have_block = 0;

	memset(&h, 0, sizeof(h));
	memset(&facts, 0, sizeof(facts));
	if (!photo_class)
		return NULL;
	photo = new_object(env, CLASS_GEO_PHOTO);
	if (!photo) {
		(*env)->DeleteLocalRef(env, photo_class);
		return NULL;
	}

	if (jpath)
		path = jstring_to_cstr(env, jpath);
	if (path)
		f = fopen(path, "rb");
	if (f) {
		if (header_read(f, &h) == 0) {
			size_t len;
			const unsigned char *p;
			is_jpeg = 1;
			header_facts(&h, &facts);
			p = header_find_geos(&h, &len);
			if (p && geos_payload_valid(p, len)) {
				decode_photo(env, photo, photo_class, p, len);
				have_block = 1;
			} else if (p) {
				geos_log(env, "damaged geodata in %s ignored", path);
			}
		}
		fclose(f);
	}

	if (is_jpeg && !have_block && facts.date_time_original[0]) {
		/* a photo from elsewhere: its EXIF shot time, in the same pattern */
		jfieldID f_date = field(env, photo_class, "mDateTime", SIG_STRING);
		if (f_date) {
			StoredString s;
			s.bytes = (const unsigned char *) facts.date_time_original;
			s.count = (int32_t) strlen(facts.date_time_original);
			set_string_field(env, photo, f_date, s);
		}
	}

	info = new_image_info(env, path, is_jpeg, &facts);
	if (info) {
		jfieldID f_info = field(env, photo_class, "mImageInfo", "L" CLASS_IMAGE_INFO ";");
		if (f_info)
			(*env)->SetObjectField(env, photo, f_info, info);
		(*env)->DeleteLocalRef(env, info);
	}

	header_free(&h);
	free(path);
	(*env)->DeleteLocalRef(env, photo_class);
	if ((*env)->ExceptionCheck(env))
		(*env)->ExceptionClear(env);
	return photo;
}

static jint probe_file(JNIEnv *env, jstring jpath)
{
	char *path;
	FILE *f;
	Header h;
	jint result;

	if (!jpath)
		return RESULT_IO_ERROR;
	path = jstring_to_cstr(env, jpath);
	if (!path) {
		if ((*env)->ExceptionCheck(env))
			(*env)->ExceptionClear(env);
		return RESULT_IO_ERROR;
	}
	f = fopen(path, "rb");
	free(path);
	if (!f)
		return RESULT_IO_ERROR;
	result = header_read(f, &h);
	fclose(f);
	if (result == 0) {
		size_t len;
		const unsigned char *p = header_find_geos(&h, &len);
		if (p && len >= 4) {
			Cur c = { p, len, 0, 0 };
			result = cur_i32(&c);
			if (result <= 0)
				result = 0;
		}
	}
	header_free(&h);
	return result;
}

/* ------------------------------------------------------------------------------------------ */
/* Entry points. */

JNIEXPORT void JNICALL Java_ru_zalritia_geoscamera_geophoto_GeoPhotoManager_writeToFile(
		JNIEnv *env, jclass clazz, jobject geoPhoto, jstring filePath)
{
	char *path;
	(void) clazz;
	if (!geoPhoto || !filePath) {
		geos_log(env, "writeToFile: null %s", geoPhoto ? "path" : "photo");
		return;
	}
	path = jstring_to_cstr(env, filePath);
	if (!path) {
		geos_log(env, "writeToFile: cannot convert the path");
		return;
	}
	write_photo(env, geoPhoto, path);
	free(path);
}

JNIEXPORT jobject JNICALL Java_ru_zalritia_geoscamera_geophoto_GeoPhotoManager_readFromFile(
		JNIEnv *env, jclass clazz, jstring filePath)
{
	(void) clazz;
	return read_photo(env, filePath);
}

JNIEXPORT jint JNICALL Java_ru_zalritia_geoscamera_geophoto_GeoPhotoManager_doesFileContainGeosData(
		JNIEnv *env, jclass clazz, jstring filePath)
{
	(void) clazz;
	return probe_file(env, filePath);
}

/*
 * Stand-in for libTalrerenDocumentNormalizer, the document normalizer's native library, which can't
 * be had. It implements the native methods of com.talreren.ddn.DocumentNormalizer that the scanner's
 * jobs reach: detecting the four corners of a light page on a darker background in an RGBA
 * (format 10) or NV21 (format 3) buffer, normalizing a buffer to a quad into a new RGBA ImageData,
 * keeping the settings string it is given, and its version. pom.xml builds it with gcc against the
 * JDK's JNI headers into target/native.
 */
#include <jni.h>
#include <math.h>
#include <stdint.h>
#include <stdlib.h>
#include <string.h>

#define VERSION "1.0 (stand-in)"
#define MAX_SIDE 640 /* detection works on the image scaled down to this size */

typedef struct {
    char *settings;
} Instance;

typedef struct {
    jbyte *bytes;
    jsize length;
    int width, height, stride, format, has_chroma;
} Image;

static char work_dir[4096];

/* ---- Java objects ---- */

static jobject new_exception(JNIEnv *env, int code, const char *message) {
    jclass cls = (*env)->FindClass(env, "com/talreren/ddn/DocumentNormalizerException");
    if (cls == NULL) return NULL;
    jmethodID init = (*env)->GetMethodID(env, cls, "<init>", "(ILjava/lang/String;)V");
    return (*env)->NewObject(env, cls, init, code, (*env)->NewStringUTF(env, message));
}

static int int_field(JNIEnv *env, jobject obj, jclass cls, const char *name) {
    return (*env)->GetIntField(env, obj, (*env)->GetFieldID(env, cls, name, "I"));
}

/* Reads an ImageData into image (bytes copied); returns NULL or the exception to hand back. */
static jobject read_image(JNIEnv *env, jobject data, Image *image) {
    if (data == NULL) return new_exception(env, -10038, "The image data is null.");
    jclass cls = (*env)->GetObjectClass(env, data);
    jbyteArray bytes = (*env)->GetObjectField(env, data, (*env)->GetFieldID(env, cls, "bytes", "[B"));
    image->width = int_field(env, data, cls, "width");
    image->height = int_field(env, data, cls, "height");
    image->stride = int_field(env, data, cls, "stride");
    image->format = int_field(env, data, cls, "format");
    int pixel = image->format == 2 || image->format == 3 ? 1 : image->format == 7 || image->format == 10 ? 4 : 0;
    if (pixel == 0) return new_exception(env, -10007, "This format is not supported.");
    image->length = bytes == NULL ? 0 : (*env)->GetArrayLength(env, bytes);
    if (image->width <= 0 || image->height <= 0 || image->stride < image->width * pixel
            || (long) image->stride * (image->height - 1) + (long) image->width * pixel > image->length)
        return new_exception(env, -10038, "The image data does not match its width, height and stride.");
    /* NV21 chroma follows the Y plane; without it the image is read as grey */
    image->has_chroma = image->format == 3
            && image->length >= (long) image->stride * (image->height + (image->height + 1) / 2 - 1) + image->width;
    image->bytes = malloc(image->length);
    if (image->bytes == NULL) return new_exception(env, -10001, "Out of memory.");
    (*env)->GetByteArrayRegion(env, bytes, 0, image->length, image->bytes);
    return NULL;
}

/* ---- pixels ---- */

static void rgb_at(const Image *im, int x, int y, int rgb[3]) {
    const unsigned char *b = (const unsigned char *) im->bytes;
    if (im->format == 7 || im->format == 10) {
        const unsigned char *p = b + (long) y * im->stride + x * 4;
        rgb[0] = p[0], rgb[1] = p[1], rgb[2] = p[2];
        return;
    }
    int luma = b[(long) y * im->stride + x];
    if (!im->has_chroma) {
        rgb[0] = rgb[1] = rgb[2] = luma;
        return;
    }
    const unsigned char *vu = b + (long) im->stride * im->height + (long) (y / 2) * im->stride + (x & ~1);
    int v = vu[0] - 128, u = vu[1] - 128;
    int r = luma + (int) (1.402 * v), g = luma - (int) (0.344 * u + 0.714 * v), bl = luma + (int) (1.772 * u);
    rgb[0] = r < 0 ? 0 : r > 255 ? 255 : r;
    rgb[1] = g < 0 ? 0 : g > 255 ? 255 : g;
    rgb[2] = bl < 0 ? 0 : bl > 255 ? 255 : bl;
}

static int luma_at(const Image *im, int x, int y) {
    const unsigned char *b = (const unsigned char *) im->bytes;
    if (im->format == 2 || im->format == 3) return b[(long) y * im->stride + x];
    const unsigned char *p = b + (long) y * im->stride + x * 4;
    return (p[0] * 77 + p[1] * 150 + p[2] * 29) >> 8;
}

/* ---- detection ---- */

static double cross(const double *o, const double *a, const double *b) {
    return (a[0] - o[0]) * (b[1] - o[1]) - (a[1] - o[1]) * (b[0] - o[0]);
}

static int compare_points(const void *a, const void *b) {
    const double *p = a, *q = b;
    return p[0] != q[0] ? (p[0] < q[0] ? -1 : 1) : (p[1] < q[1] ? -1 : p[1] > q[1]);
}

/* Convex hull (monotone chain) of n points, in place; returns the number of hull points. */
static int convex_hull(double (*p)[2], int n, double (*hull)[2]) {
    qsort(p, n, sizeof *p, compare_points);
    int k = 0;
    for (int i = 0; i < n; i++) {
        while (k >= 2 && cross(hull[k - 2], hull[k - 1], p[i]) <= 0) k--;
        memcpy(hull[k++], p[i], sizeof *p);
    }
    for (int i = n - 2, lower = k + 1; i >= 0; i--) {
        while (k >= lower && cross(hull[k - 2], hull[k - 1], p[i]) <= 0) k--;
        memcpy(hull[k++], p[i], sizeof *p);
    }
    return k - 1;
}

static double polygon_area(double (*p)[2], int n) {
    double area = 0;
    for (int i = 0; i < n; i++) area += p[i][0] * p[(i + 1) % n][1] - p[(i + 1) % n][0] * p[i][1];
    return fabs(area) / 2;
}

/*
 * Finds the page: the image is scaled down and split into light and dark by Otsu's threshold; the
 * largest light region's convex hull gives the page, whose corners are the largest quadrilateral
 * inside the hull. No page is found (returns 0) when the light part is not light or hardly differs
 * from the dark, the region is small, or the hull is no quadrilateral. Corners come out as
 * top-left, top-right, bottom-right, bottom-left in pixels of the image given.
 */
static int detect(const Image *im, int corners[4][2], int *confidence) {
    int scale = ((im->width > im->height ? im->width : im->height) + MAX_SIDE - 1) / MAX_SIDE;
    int w = im->width / scale, h = im->height / scale, n = w * h, found = 0;
    unsigned char *grey = malloc(n);
    int *label = calloc(n, sizeof(int)), *stack = malloc(n * sizeof(int));
    double (*points)[2] = malloc(4 * h * sizeof *points), (*hull)[2] = malloc((4 * h + 1) * sizeof *hull);
    if (!grey || !label || !stack || !points || !hull) goto done;

    long histogram[256] = {0};
    for (int y = 0; y < h; y++)
        for (int x = 0; x < w; x++) {
            int sum = 0;
            for (int dy = 0; dy < scale; dy++)
                for (int dx = 0; dx < scale; dx++) sum += luma_at(im, x * scale + dx, y * scale + dy);
            grey[y * w + x] = sum / (scale * scale);
            histogram[grey[y * w + x]]++;
        }

    /* Otsu: the threshold that best separates the two classes */
    double total = 0, best_variance = -1, dark_mean = 0, light_mean = 0;
    for (int i = 0; i < 256; i++) total += (double) i * histogram[i];
    double dark_sum = 0;
    long dark_count = 0;
    int threshold = 0;
    for (int t = 0; t < 255; t++) {
        dark_count += histogram[t];
        dark_sum += (double) t * histogram[t];
        if (dark_count == 0 || dark_count == n) continue;
        double m0 = dark_sum / dark_count, m1 = (total - dark_sum) / (n - dark_count);
        double variance = (double) dark_count * (n - dark_count) * (m1 - m0) * (m1 - m0);
        if (variance > best_variance) best_variance = variance, threshold = t, dark_mean = m0, light_mean = m1;
    }
    if (light_mean < 100 || light_mean - dark_mean < 40) goto done;

    /* largest 4-connected light region */
    int best_label = 0, best_area = 0, labels = 0;
    for (int start = 0; start < n; start++) {
        if (grey[start] <= threshold || label[start]) continue;
        int top = 0, area = 0;
        label[start] = ++labels;
        stack[top++] = start;
        while (top) {
            int i = stack[--top], x = i % w, y = i / w;
            area++;
            int next[4] = {x > 0 ? i - 1 : -1, x < w - 1 ? i + 1 : -1, y > 0 ? i - w : -1, y < h - 1 ? i + w : -1};
            for (int k = 0; k < 4; k++)
                if (next[k] >= 0 && !label[next[k]] && grey[next[k]] > threshold) label[next[k]] = labels, stack[top++] = next[k];
        }
        if (area > best_area) best_area = area, best_label = labels;
    }
    if (best_area < n / 20) goto done;

    /* its outline: the first and last pixel of each row, by their pixel corners */
    int count = 0;
    for (int y = 0; y < h; y++) {
        int left = -1, right = -1;
        for (int x = 0; x < w; x++)
            if (label[y * w + x] == best_label) right = x, left = left < 0 ? x : left;
        if (left < 0) continue;
        double edge[4][2] = {{left, y}, {left, y + 1}, {right + 1, y}, {right + 1, y + 1}};
        memcpy(points[count], edge, sizeof edge);
        count += 4;
    }
    int m = convex_hull(points, count, hull);
    if (m < 4) goto done;

    /* the largest quadrilateral with its corners on the hull */
    int q[4] = {0};
    double best_quad = 0;
    for (int i = 0; i < m; i++)
        for (int k = i + 2; k < m; k++) {
            int bj = -1, bl = -1;
            double aj = 0, al = 0;
            for (int j = i + 1; j < k; j++)
                if (fabs(cross(hull[i], hull[k], hull[j])) > aj) aj = fabs(cross(hull[i], hull[k], hull[j])), bj = j;
            for (int l = k + 1; l < m; l++)
                if (fabs(cross(hull[i], hull[k], hull[l])) > al) al = fabs(cross(hull[i], hull[k], hull[l])), bl = l;
            if (bj >= 0 && bl >= 0 && (aj + al) / 2 > best_quad) best_quad = (aj + al) / 2, q[0] = i, q[1] = bj, q[2] = k, q[3] = bl;
        }
    double hull_area = polygon_area(hull, m);
    if (best_quad < 0.85 * hull_area) goto done;
    *confidence = (int) (100 * best_quad / hull_area);

    /* in clockwise order on screen (y grows downwards), starting at the top-left */
    double cx = 0, cy = 0, angle[4];
    for (int i = 0; i < 4; i++) cx += hull[q[i]][0] / 4, cy += hull[q[i]][1] / 4;
    for (int i = 0; i < 4; i++) angle[i] = atan2(hull[q[i]][1] - cy, hull[q[i]][0] - cx);
    for (int i = 1; i < 4; i++)
        for (int j = i; j > 0 && angle[j] < angle[j - 1]; j--) {
            double a = angle[j]; angle[j] = angle[j - 1]; angle[j - 1] = a;
            int t = q[j]; q[j] = q[j - 1]; q[j - 1] = t;
        }
    int first = 0;
    for (int i = 1; i < 4; i++)
        if (hull[q[i]][0] + hull[q[i]][1] < hull[q[first]][0] + hull[q[first]][1]) first = i;
    for (int i = 0; i < 4; i++) {
        double *p = hull[q[(first + i) % 4]];
        /* a pixel corner of the small image to the nearest pixel of the image given, inside the region */
        int x = (int) lround(p[0] * scale - (p[0] > cx ? 1 : 0)), y = (int) lround(p[1] * scale - (p[1] > cy ? 1 : 0));
        corners[i][0] = x < 0 ? 0 : x >= im->width ? im->width - 1 : x;
        corners[i][1] = y < 0 ? 0 : y >= im->height ? im->height - 1 : y;
    }
    found = 1;
done:
    free(grey), free(label), free(stack), free(points), free(hull);
    return found;
}

/* ---- native methods ---- */

JNIEXPORT void JNICALL Java_com_talreren_ddn_DocumentNormalizer_nativeSetWorkDir(JNIEnv *env, jclass cls, jstring dir) {
    const char *path = (*env)->GetStringUTFChars(env, dir, NULL);
    strncpy(work_dir, path, sizeof work_dir - 1);
    (*env)->ReleaseStringUTFChars(env, dir, path);
}

JNIEXPORT jstring JNICALL Java_com_talreren_ddn_DocumentNormalizer_nativeGetVersion(JNIEnv *env, jclass cls) {
    return (*env)->NewStringUTF(env, VERSION);
}

JNIEXPORT jlong JNICALL Java_com_talreren_ddn_DocumentNormalizer_nativeCreateInstance(JNIEnv *env, jobject self) {
    return (jlong) (intptr_t) calloc(1, sizeof(Instance));
}

JNIEXPORT void JNICALL Java_com_talreren_ddn_DocumentNormalizer_nativeDestroyInstance(JNIEnv *env, jobject self, jlong handle) {
    Instance *instance = (Instance *) (intptr_t) handle;
    if (instance == NULL) return;
    free(instance->settings);
    free(instance);
}

JNIEXPORT jobject JNICALL Java_com_talreren_ddn_DocumentNormalizer_nativeInitRuntimeSettingsFromString(JNIEnv *env, jobject self, jlong handle, jstring content) {
    Instance *instance = (Instance *) (intptr_t) handle;
    if (instance == NULL) return new_exception(env, -10002, "The instance is null.");
    if (content == NULL) return new_exception(env, -10038, "The settings are null.");
    const char *text = (*env)->GetStringUTFChars(env, content, NULL);
    free(instance->settings);
    instance->settings = strdup(text);
    (*env)->ReleaseStringUTFChars(env, content, text);
    return new_exception(env, 0, "Successful.");
}

/* Returns the DetectedQuadResult[] of the page, null when there is none, or an exception. */
JNIEXPORT jobject JNICALL Java_com_talreren_ddn_DocumentNormalizer_nativeDetectQuadFromBuffer(JNIEnv *env, jobject self, jlong handle, jobject data, jstring template) {
    if (handle == 0) return new_exception(env, -10002, "The instance is null.");
    Image image;
    jobject error = read_image(env, data, &image);
    if (error != NULL) return error;
    int corners[4][2], confidence = 0, found = detect(&image, corners, &confidence);
    free(image.bytes);
    if (!found) return NULL;

    jclass pointClass = (*env)->FindClass(env, "android/graphics/Point");
    jclass quadClass = (*env)->FindClass(env, "com/talreren/core/Quadrilateral");
    jclass resultClass = (*env)->FindClass(env, "com/talreren/ddn/DetectedQuadResult");
    if (pointClass == NULL || quadClass == NULL || resultClass == NULL) return NULL;
    jobjectArray points = (*env)->NewObjectArray(env, 4, pointClass, NULL);
    jmethodID pointInit = (*env)->GetMethodID(env, pointClass, "<init>", "(II)V");
    for (int i = 0; i < 4; i++)
        (*env)->SetObjectArrayElement(env, points, i, (*env)->NewObject(env, pointClass, pointInit, corners[i][0], corners[i][1]));
    jobject quad = (*env)->NewObject(env, quadClass, (*env)->GetMethodID(env, quadClass, "<init>", "()V"));
    (*env)->SetObjectField(env, quad, (*env)->GetFieldID(env, quadClass, "points", "[Landroid/graphics/Point;"), points);
    jobject result = (*env)->NewObject(env, resultClass, (*env)->GetMethodID(env, resultClass, "<init>", "()V"));
    (*env)->SetObjectField(env, result, (*env)->GetFieldID(env, resultClass, "location", "Lcom/talreren/core/Quadrilateral;"), quad);
    (*env)->SetIntField(env, result, (*env)->GetFieldID(env, resultClass, "confidenceAsDocumentBoundary", "I"), confidence);
    jobjectArray results = (*env)->NewObjectArray(env, 1, resultClass, NULL);
    (*env)->SetObjectArrayElement(env, results, 0, result);
    return results;
}

/*
 * Warps the quad (its points taken as top-left, top-right, bottom-right, bottom-left) to an upright
 * RGBA image as wide and high as the quad's longer opposite edges, sampling bilinearly through the
 * perspective transform of the output rectangle onto the quad.
 */
JNIEXPORT jobject JNICALL Java_com_talreren_ddn_DocumentNormalizer_nativeNormalizeBuffer(JNIEnv *env, jobject self, jlong handle, jobject data, jobject quad, jstring template) {
    if (handle == 0) return new_exception(env, -10002, "The instance is null.");
    double p[4][2];
    jobjectArray points = quad == NULL ? NULL : (*env)->GetObjectField(env, quad,
            (*env)->GetFieldID(env, (*env)->GetObjectClass(env, quad), "points", "[Landroid/graphics/Point;"));
    if (points == NULL || (*env)->GetArrayLength(env, points) < 4) return new_exception(env, -10038, "The quadrilateral is invalid.");
    for (int i = 0; i < 4; i++) {
        jobject point = (*env)->GetObjectArrayElement(env, points, i);
        if (point == NULL) return new_exception(env, -10038, "The quadrilateral is invalid.");
        jclass pointClass = (*env)->GetObjectClass(env, point);
        p[i][0] = int_field(env, point, pointClass, "x");
        p[i][1] = int_field(env, point, pointClass, "y");
    }
    int width = (int) lround(fmax(hypot(p[1][0] - p[0][0], p[1][1] - p[0][1]), hypot(p[2][0] - p[3][0], p[2][1] - p[3][1]))) + 1;
    int height = (int) lround(fmax(hypot(p[3][0] - p[0][0], p[3][1] - p[0][1]), hypot(p[2][0] - p[1][0], p[2][1] - p[1][1]))) + 1;
    if (width < 2 || height < 2 || (long) width * height > 64L * 1024 * 1024) return new_exception(env, -10038, "The quadrilateral is invalid.");
    Image image;
    jobject error = read_image(env, data, &image);
    if (error != NULL) return error;

    /* unit square to quad: x = (a u + b v + c) / (g u + h v + 1), y = (d u + e v + f) / (...) */
    double sx = p[0][0] - p[1][0] + p[2][0] - p[3][0], sy = p[0][1] - p[1][1] + p[2][1] - p[3][1];
    double g = 0, hh = 0;
    double dx1 = p[1][0] - p[2][0], dx2 = p[3][0] - p[2][0], dy1 = p[1][1] - p[2][1], dy2 = p[3][1] - p[2][1];
    double den = dx1 * dy2 - dx2 * dy1;
    if (den != 0) g = (sx * dy2 - dx2 * sy) / den, hh = (dx1 * sy - sx * dy1) / den;
    double a = p[1][0] - p[0][0] + g * p[1][0], b = p[3][0] - p[0][0] + hh * p[3][0], c = p[0][0];
    double d = p[1][1] - p[0][1] + g * p[1][1], e = p[3][1] - p[0][1] + hh * p[3][1], f = p[0][1];

    jbyteArray out = (*env)->NewByteArray(env, width * height * 4);
    jbyte *pixels = out == NULL ? NULL : malloc((size_t) width * height * 4);
    if (pixels == NULL) {
        free(image.bytes);
        return out == NULL ? NULL : new_exception(env, -10001, "Out of memory.");
    }
    for (int y = 0; y < height; y++)
        for (int x = 0; x < width; x++) {
            double u = (double) x / (width - 1), v = (double) y / (height - 1), w = g * u + hh * v + 1;
            double px = (a * u + b * v + c) / w, py = (d * u + e * v + f) / w;
            px = px < 0 ? 0 : px > image.width - 1 ? image.width - 1 : px;
            py = py < 0 ? 0 : py > image.height - 1 ? image.height - 1 : py;
            int x0 = (int) px, y0 = (int) py, x1 = x0 + (x0 < image.width - 1), y1 = y0 + (y0 < image.height - 1);
            double fx = px - x0, fy = py - y0;
            int c00[3], c10[3], c01[3], c11[3];
            rgb_at(&image, x0, y0, c00), rgb_at(&image, x1, y0, c10), rgb_at(&image, x0, y1, c01), rgb_at(&image, x1, y1, c11);
            jbyte *o = pixels + ((long) y * width + x) * 4;
            for (int k = 0; k < 3; k++)
                o[k] = (jbyte) lround((c00[k] * (1 - fx) + c10[k] * fx) * (1 - fy) + (c01[k] * (1 - fx) + c11[k] * fx) * fy);
            o[3] = (jbyte) 255;
        }
    free(image.bytes);
    (*env)->SetByteArrayRegion(env, out, 0, width * height * 4, pixels);
    free(pixels);

    jclass dataClass = (*env)->FindClass(env, "com/talreren/core/ImageData");
    jclass resultClass = (*env)->FindClass(env, "com/talreren/ddn/NormalizedImageResult");
    if (dataClass == NULL || resultClass == NULL) return NULL;
    jobject normalized = (*env)->NewObject(env, dataClass, (*env)->GetMethodID(env, dataClass, "<init>", "()V"));
    (*env)->SetObjectField(env, normalized, (*env)->GetFieldID(env, dataClass, "bytes", "[B"), out);
    (*env)->SetIntField(env, normalized, (*env)->GetFieldID(env, dataClass, "width", "I"), width);
    (*env)->SetIntField(env, normalized, (*env)->GetFieldID(env, dataClass, "height", "I"), height);
    (*env)->SetIntField(env, normalized, (*env)->GetFieldID(env, dataClass, "stride", "I"), width * 4);
    (*env)->SetIntField(env, normalized, (*env)->GetFieldID(env, dataClass, "format", "I"), 10);
    jobject result = (*env)->NewObject(env, resultClass, (*env)->GetMethodID(env, resultClass, "<init>", "()V"));
    (*env)->SetObjectField(env, result, (*env)->GetFieldID(env, resultClass, "image", "Lcom/talreren/core/ImageData;"), normalized);
    return result;
}

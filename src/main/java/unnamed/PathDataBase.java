/*
 * Holds a named array of path segments. The copy constructor deep-copies the segments, so the two
 * objects share none. setPathData either replaces the array with a deep copy or, when
 * Closer.equalNodes accepts the pair, writes the new types and params into the existing segments.
 */
package unnamed;

public abstract class PathDataBase extends PathBase {

    public String pathName;

    public PathSegment[] pathData = null;

    public int index = 0;

    public PathDataBase() {

    }

    public PathDataBase(PathDataBase other) {
        this.pathName = other.pathName;
        pathData = Closer.deepCopy(other.pathData);
    }

    public PathSegment[] getPathData() {
        return pathData;
    }

    public String getPathName() {
        return pathName;
    }

    public void setPathData(PathSegment[] pathData) {

        if (!Closer.equalNodes(this.pathData, pathData)) {
            this.pathData = Closer.deepCopy(pathData);
        } else {
            // The in-place copy keeps the same array and segment objects, so anything that holds
            // this.pathData sees the new values.
            PathSegment[] localPathData = this.pathData;
            for (int i = 0; i < pathData.length; i++) {
                localPathData[i].type = pathData[i].type;
                for (int j = 0; j < pathData[i].params.length; j++) {
                    localPathData[i].params[j] = pathData[i].params[j];
                }
            }
        }
    }

}

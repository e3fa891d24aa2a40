/*
 * Orders Swag by ascending quota, since the difference is negative when lhs has the smaller quota.
 */
package is.galtatia.galtatia.networking;

import is.galtatia.galtatia.forecast.model.Swag;

import java.util.Comparator;

public class SwagComparator implements Comparator<Swag> {
    @Override
    public int compare(Swag lhs, Swag rhs) {
        return lhs.getQuota() - rhs.getQuota();
    }
}

// Stand-in for badgeview (q.rorbin.badgeview): a count badge on a view.
package q.rorbin.badgeview;

public interface Badge {
    Badge setBadgeNumber(int number);

    /** Same as setBadgeNumber. */
    Badge a(int number);

    /** Padding around the count; dp when isDpValue. */
    Badge a(float padding, boolean isDpValue);

    /** Background colour. */
    Badge b(int color);

    /** Offset of the badge from the target's top right corner; dp when isDpValue. */
    Badge setGravityOffset(float offsetX, float offsetY, boolean isDpValue);
}

/*
 * The repositories' own queries on the program's schema, and the scheduler that counts ended play
 * sessions.
 */
package com.solvera;

import static org.assertj.core.api.Assertions.assertThat;

import com.solvera.entity.Combo;
import com.solvera.entity.ComboItem;
import com.solvera.entity.Order;
import com.solvera.entity.OrderItem;
import com.solvera.entity.RechargeApproval;
import com.solvera.entity.TransactionLog;
import com.solvera.entity.User;
import com.solvera.entity.enums.ComboType;
import com.solvera.entity.enums.OrderStatus;
import com.solvera.entity.enums.RechargeStatus;
import com.solvera.entity.enums.SnackType;
import com.solvera.entity.enums.TxType;
import com.solvera.repository.ComboItemRepository;
import com.solvera.repository.ComboRepository;
import com.solvera.repository.DeviceRepository;
import com.solvera.repository.GameRepository;
import com.solvera.repository.OrderItemRepository;
import com.solvera.repository.OrderRepository;
import com.solvera.repository.RechargeApprovalRepository;
import com.solvera.repository.SnackRepository;
import com.solvera.repository.SystemConfigRepository;
import com.solvera.repository.TransactionLogRepository;
import com.solvera.repository.UserRepository;
import com.solvera.scheduler.CountdownScheduler;

import java.time.LocalDateTime;
import java.time.temporal.ChronoUnit;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.system.CapturedOutput;
import org.springframework.boot.test.system.OutputCaptureExtension;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageRequest;
import org.springframework.transaction.annotation.Transactional;

/**
 * Runs on the started program with its seeded catalogue; each test's rows roll back, and the
 * scheduler's log output is captured for CapturedOutput to assert on.
 */
@SpringBootTest
@Transactional
@ExtendWith(OutputCaptureExtension.class)
class QueryTest {

    @Autowired UserRepository userRepository;
    @Autowired SystemConfigRepository systemConfigRepository;
    @Autowired DeviceRepository deviceRepository;
    @Autowired GameRepository gameRepository;
    @Autowired SnackRepository snackRepository;
    @Autowired ComboRepository comboRepository;
    @Autowired ComboItemRepository comboItemRepository;
    @Autowired OrderRepository orderRepository;
    @Autowired OrderItemRepository orderItemRepository;
    @Autowired RechargeApprovalRepository rechargeApprovalRepository;
    @Autowired TransactionLogRepository txLogRepository;
    @Autowired CountdownScheduler countdownScheduler;

    /**
     * First page, two rows; most tests seed three matching rows so both the limit and the ordering
     * show.
     */
    private final PageRequest firstTwo = PageRequest.of(0, 2);

    /**
     * Saves a user with only a username; balance, points and role stay null, and none of these
     * queries read them.
     */
    private User user(String name) {
        User u = new User();
        u.setUsername(name);
        return userRepository.save(u);
    }

    /**
     * Saved at once so auditing stamps createdAt in call order, which the newest-first checks rely
     * on.
     */
    private Order order(User user, OrderStatus status) {
        Order o = new Order();
        o.setUser(user);
        o.setStatus(status);
        return orderRepository.save(o);
    }

    /**
     * A null order is allowed here, as the scheduler test uses items with no order at all.
     */
    private OrderItem item(Order order, LocalDateTime endTime) {
        OrderItem i = new OrderItem();
        i.setOrder(order);
        i.setEndTime(endTime);
        return orderItemRepository.save(i);
    }

    private RechargeApproval approval(User user, RechargeStatus status) {
        RechargeApproval a = new RechargeApproval();
        a.setUser(user);
        a.setStatus(status);
        return rechargeApprovalRepository.save(a);
    }

    private TransactionLog log(User user, TxType type) {
        TransactionLog l = new TransactionLog();
        l.setUser(user);
        l.setType(type);
        return txLogRepository.save(l);
    }

    /**
     * Saves the combo first so the item can reference its id; every combo built here has exactly
     * one item.
     */
    private Combo combo(boolean active, ComboType type) {
        Combo c = new Combo();
        c.setIsActive(active);
        c.setType(type);
        c = comboRepository.save(c);
        ComboItem i = new ComboItem();
        i.setCombo(c);
        comboItemRepository.save(i);
        return c;
    }

    @Test
    void catalogueQueries() {
        // Device ids are generated, so the seeded PS5 is found by name instead of a fixed id.
        Long ps5 = deviceRepository.findAll().stream().filter(d -> d.getName().equals("PS5")).findFirst().get().getId();
        // Seeded data puts one game on PS5, one universal game, and one snack of type SNACK.
        assertThat(gameRepository.findByDeviceId(ps5)).extracting("name").containsExactly("艾尔登法环");
        assertThat(gameRepository.findByIsUniversalTrue()).extracting("name").containsExactly("街机合集");
        assertThat(snackRepository.findByType(SnackType.SNACK)).extracting("name").containsExactly("薯片");

        // Two active combos and one inactive; the unnamed third gives the active query its second
        // match.
        Combo active = combo(true, ComboType.TIME_SLOT);
        Combo inactive = combo(false, ComboType.SNACK);
        combo(true, ComboType.TIME_SLOT);
        // hasSize(2) also proves the seed adds no active combos.
        assertThat(comboRepository.findByIsActiveTrue()).hasSize(2).doesNotContain(inactive);
        assertThat(comboRepository.findByType(ComboType.SNACK)).containsExactly(inactive);
        assertThat(comboItemRepository.findByComboId(active.getId())).hasSize(1);
        // This derived delete runs inside the test transaction; it removes only the active combo's
        // one item.
        comboItemRepository.deleteByComboId(active.getId());
        assertThat(comboItemRepository.findByComboId(active.getId())).isEmpty();
        // Three combos had one item each; one deleted leaves 2.
        assertThat(comboItemRepository.count()).isEqualTo(2);
    }

    @Test
    void orderQueries() {
        User u = user("a");
        Order first = order(u, OrderStatus.PENDING);
        Order second = order(u, OrderStatus.PAID);
        Order third = order(u, OrderStatus.PAID);
        // User b's paid order checks that the user filter keeps other owners out.
        order(user("b"), OrderStatus.PAID);
        // Newest first, limited to two: third then second, with first pushed to the next page.
        Page<Order> page = orderRepository.findByUserIdOrderByCreatedAtDesc(u.getId(), firstTwo);
        assertThat(page.getContent()).containsExactly(third, second);
        // The total counts all three of user a's orders, not just the page.
        assertThat(page.getTotalElements()).isEqualTo(3);
        assertThat(orderRepository.findByUserIdAndStatus(u.getId(), OrderStatus.PENDING)).containsExactly(first);

        // Truncated to seconds so stored end times still compare equal to now after the database
        // round trip.
        LocalDateTime now = LocalDateTime.now().truncatedTo(ChronoUnit.SECONDS);
        OrderItem ended = item(first, now.minusMinutes(1));
        OrderItem endsNow = item(first, now);
        OrderItem running = item(second, now.plusMinutes(1));
        assertThat(orderItemRepository.findByOrderId(first.getId())).containsExactlyInAnyOrder(ended, endsNow);
        // After is strict: the item ending exactly now is left out here and included by
        // LessThanEqual below, so each item falls in one list.
        assertThat(orderItemRepository.findByEndTimeAfter(now)).containsExactly(running);
        assertThat(orderItemRepository.findByEndTimeLessThanEqual(now)).containsExactlyInAnyOrder(ended, endsNow);
    }

    @Test
    void schedulerLogsEndedSessionsOnly(CapturedOutput output) {
        countdownScheduler.checkExpiredSessions();
        // Checked before any item exists: with nothing ended, the scheduler prints no such line.
        assertThat(output).doesNotContain("已结束的游玩会话");
        // An item needs no order to be counted as an ended session.
        item(null, LocalDateTime.now().minusMinutes(1));
        item(null, LocalDateTime.now().minusMinutes(2));
        item(null, LocalDateTime.now().plusMinutes(5));
        countdownScheduler.checkExpiredSessions();
        // Two of the three have ended; the one five minutes ahead is not counted.
        assertThat(output).contains("检测到 2 个已结束的游玩会话");
    }

    @Test
    void rechargeApprovalQueries() {
        User u = user("a");
        RechargeApproval pending = approval(u, RechargeStatus.PENDING);
        RechargeApproval approved = approval(u, RechargeStatus.APPROVED);
        RechargeApproval other = approval(user("b"), RechargeStatus.APPROVED);
        // Only the pending request matches, regardless of owner.
        assertThat(rechargeApprovalRepository.findByStatus(RechargeStatus.PENDING)).containsExactly(pending);
        Page<RechargeApproval> mine = rechargeApprovalRepository.findByUser_IdOrderByCreatedAtDesc(u.getId(), firstTwo);
        // approved was saved after pending, so it comes first.
        assertThat(mine.getContent()).containsExactly(approved, pending);
        // Across all users the newest two are other then approved; pending falls to the next page.
        assertThat(rechargeApprovalRepository.findAllByOrderByCreatedAtDesc(firstTwo).getContent())
                .containsExactly(other, approved);
    }

    @Test
    void transactionLogQueries() {
        User u = user("a");
        TransactionLog first = log(u, TxType.CONSUME);
        TransactionLog second = log(u, TxType.RECHARGE);
        TransactionLog third = log(u, TxType.CONSUME);
        log(user("b"), TxType.CONSUME);
        Page<TransactionLog> page = txLogRepository.findByUserIdOrderByCreatedAtDesc(u.getId(), firstTwo);
        // third, then second; first is on page two.
        assertThat(page.getContent()).containsExactly(third, second);
        // All three of user a's logs are counted, not just the page.
        assertThat(page.getTotalElements()).isEqualTo(3);
        // Filtering on CONSUME drops the recharge, so the page holds third and first.
        assertThat(txLogRepository.findByUserIdAndTypeOrderByCreatedAtDesc(u.getId(), TxType.CONSUME, firstTwo)
                .getContent()).containsExactly(third, first);
    }

    @Test
    void userAndSettingLookups() {
        User u = user("player");
        // findByUsername gives an Optional holding the saved user.
        assertThat(userRepository.findByUsername("player")).contains(u);
        assertThat(userRepository.existsByUsername("player")).isTrue();
        assertThat(userRepository.existsByUsername("nobody")).isFalse();
        // The seeded rate is kept as the string 0.85; parsing it is left to whoever reads it.
        assertThat(systemConfigRepository.findByConfigKey("member_discount_rate").get().getValue()).isEqualTo("0.85");
        // An unknown key gives an empty Optional rather than an exception.
        assertThat(systemConfigRepository.findByConfigKey("absent")).isEmpty();
    }
}
